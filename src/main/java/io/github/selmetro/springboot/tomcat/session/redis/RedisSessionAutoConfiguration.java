/*
 * registers the redis session manager and its serializer, a redis template that stores sessions
 * under string keys, and a customizer that installs that manager on the embedded tomcat context.
 * The manager reads and writes every session through this template, so the template's value
 * serializer decides how a session is encoded in redis.
 */
package io.github.selmetro.springboot.tomcat.session.redis;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.web.embedded.tomcat.TomcatContextCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * the auto configuration that keeps tomcat sessions in redis
 *
 */
@AutoConfiguration
@Import({RedisSessionManager.class, RedisSessionSerializer.class})
public class RedisSessionAutoConfiguration {

  @Bean
  public RedisTemplate<String, RedisSession> redisSessionTemplate(
      RedisConnectionFactory redisConnectionFactory, RedisSessionSerializer redisSessionSerializer) {
    RedisTemplate<String, RedisSession> template = new RedisTemplate<>();
    template.setConnectionFactory(redisConnectionFactory);
    // string keys mean the key built by the manager is used as the literal redis key.
    template.setKeySerializer(RedisSerializer.string());
    template.setValueSerializer(redisSessionSerializer);
    return template;
  }

  @Bean
  public TomcatContextCustomizer redisSessionContextCustomizer(
      RedisSessionManager redisSessionManager) {
    return context -> context.setManager(redisSessionManager);
  }
}
