package io.github.selmetro.springboot.tomcat.session.redis;

/**
 * the redis key generator for redis session stored
 *
 */
public interface RedisSessionKeyGenerator {

  /**
   * generate a key for redis session stored
   *
   * @param redisSessionManager the session manager
   * @param sessionId the session id
   *
   * @return the redis key for redis session to stored
   */
  String generateKey(RedisSessionManager redisSessionManager, String sessionId);

}
