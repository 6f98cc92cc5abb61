/*
 * a tomcat session that writes itself back to redis through its manager each time a request
 * finishes with it.
 */
package io.github.selmetro.springboot.tomcat.session.redis;

import org.apache.catalina.Manager;
import org.apache.catalina.session.StandardSession;

/**
 * the tomcat session stored in redis
 *
 */
public class RedisSession extends StandardSession {

  public RedisSession(Manager manager) {
    super(manager);
  }

  @Override
  public void endAccess() {
    super.endAccess();
    // invalid sessions are skipped so that an expired or invalidated session is not stored again
    // after its key was deleted.
    if (isValid()) {
      manager.add(this);
    }
  }
}
