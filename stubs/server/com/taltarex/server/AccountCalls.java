package com.taltarex.server;

import com.google.gson.JsonObject;

/**
 * Stand-in server calls on the users' accounts: their passwords in the Passwords table.
 */
final class AccountCalls {

    private AccountCalls() {
    }

    static void register(SchoolServer server) {
        server.register("ChangePassword", (request, user) -> changePassword(server, request));
    }

    /** Stores the new password for the run when the old one is the user's. */
    static JsonObject changePassword(SchoolServer server, JsonObject request) {
        int userId = request.get("UserId").getAsInt();
        JsonObject row = server.find("Passwords", p -> p.get("UserId").getAsInt() == userId);
        if (row == null || !row.get("Password").getAsString().equals(request.get("OldPassword").getAsString())) {
            return SchoolServer.failure("The old password is wrong");
        }
        row.addProperty("Password", request.get("NewPassword").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", "Password changed");
        return reply;
    }
}
