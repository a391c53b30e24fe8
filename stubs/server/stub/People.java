/*
 * Part of the stand-in server (see StubServer): signing in. AuthenticateUser(userName, password)
 * answers {TokenId, UserType} of the data file's person, or nothing for a wrong user name or
 * password.
 */
package stub;

import org.json.JSONObject;

final class People {
    private People() {
    }

    static void register(StubServer s) {
        s.soap("AuthenticateUser", p -> {
            JSONObject person = s.person("userName", p.get("userName"));
            if (person == null || !person.optString("password").equals(p.get("password"))) {
                return null;
            }
            JSONObject user = new JSONObject();
            StubServer.put(user, "TokenId", person.optString("token"));
            StubServer.put(user, "UserType", person.optString("type"));
            return user;
        });
    }
}
