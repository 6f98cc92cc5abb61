/*
 * starts the application on a random port and checks one session round trip: create it, set an
 * attribute, end access to store it, read it back, then expire it.
 */
package io.github.selmetro.springboot.tomcat.session.redis;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.catalina.Session;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootApplication
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedisSessionManagerTest {

  @Autowired
  private RedisSessionManager manager;

  @Test
  void keepsSessionInRedis() {
    Session session = manager.createSession(null);
    session.getSession().setAttribute("name", "value");
    session.endAccess();
    Session found = manager.findSession(session.getId());
    assertEquals("value", found.getSession().getAttribute("name"));
    // the copy read back from redis must refer to this same manager.
    assertSame(manager, found.getManager());
    // expire removes the session through the manager, deleting its redis key, so the next lookup
    // returns null.
    found.expire();
    assertNull(manager.findSession(session.getId()));
  }
}
