/*
 * a tomcat manager whose session lookup, add and remove go to redis through the template, each
 * session stored under a key built from its id. The session calls add when access ends, so each
 * request rewrites the stored copy and restarts its expiry.
 */
package io.github.selmetro.springboot.tomcat.session.redis;

import java.util.concurrent.TimeUnit;

import org.apache.catalina.Session;
import org.apache.catalina.session.StandardManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * the tomcat session manager that keeps its sessions in redis
 *
 */
public class RedisSessionManager extends StandardManager {

  /**
   * the template is injected lazily and resolved on first use.
   */
  @Lazy
  @Autowired
  private RedisTemplate<String, RedisSession> redisTemplate;

  @Autowired(required = false)
  private RedisSessionKeyGenerator redisSessionKeyGenerator;

  /**
   * without a key generator bean the raw session id is the redis key.
   */
  private String key(String sessionId) {
    return redisSessionKeyGenerator == null ? sessionId
        : redisSessionKeyGenerator.generateKey(this, sessionId);
  }

  @Override
  public RedisSession createEmptySession() {
    return new RedisSession(this);
  }

  @Override
  public Session findSession(String id) {
    return redisTemplate.opsForValue().get(key(id));
  }

  @Override
  public void add(Session session) {
    // the expiry is the session's max inactive interval in seconds, so 1800 gives a 30 minute time
    // to live.
    redisTemplate.opsForValue().set(key(session.getId()), (RedisSession) session,
        session.getMaxInactiveInterval(), TimeUnit.SECONDS);
  }

  @Override
  public void remove(Session session, boolean update) {
    // the update flag is ignored and the key is deleted either way.
    redisTemplate.delete(key(session.getId()));
  }
}
