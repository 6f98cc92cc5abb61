/*
 * Converts RedisSession objects to and from byte arrays for Spring Data Redis by handing Java
 * object streams to the session's own writeObjectData and readObjectData. Deserialization creates
 * a blank session and attaches the injected manager before reading its data.
 */
package io.github.selmetro.springboot.tomcat.session.redis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.SerializationException;

public class RedisSessionSerializer implements RedisSerializer<RedisSession> {

  @Autowired
  private RedisSessionManager redisSessionManager;

  @Override
  public byte[] serialize(RedisSession session) throws SerializationException {
    // A null session becomes an empty array, which deserialize maps back to null.
    if (session == null) {
      return new byte[0];
    }

    try (
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(bos))
    ) {
      session.writeObjectData(oos);
      // Pushes bytes held in the BufferedOutputStream into bos; without it toByteArray could
      // return an incomplete array.
      oos.flush();
      return bos.toByteArray();
    } catch (IOException e) {
      // Wraps the checked IOException in Spring's unchecked SerializationException, keeping it as
      // the cause.
      throw new SerializationException(e.getMessage(), e);
    }
  }

  @Override
  public RedisSession deserialize(byte[] bytes) throws SerializationException {
    // Null input is treated the same as the empty array.
    if (bytes == null || bytes.length == 0) {
      return null;
    }

    RedisSession session = new RedisSession(null);

    try (
        BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(bytes));
        ObjectInputStream ois = new ObjectInputStream(bis)
    ) {
      // The manager is attached before readObjectData fills the session from the stream.
      session.setManager(redisSessionManager);
      session.readObjectData(ois);
      return session;
    } catch (IOException | ClassNotFoundException e) {
      throw new SerializationException(e.getMessage(), e);
    }
  }
}
