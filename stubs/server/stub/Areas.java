/*
 * Part of the stand-in server (see StubServer): the calls of each area of the app.
 */
package stub;

final class Areas {
    private Areas() {
    }

    static void register(StubServer server) {
        People.register(server);
        Visitor.register(server);
        Devices.register(server);
        Attendance.register(server);
        Home.register(server);
        Student.register(server);
        Teacher.register(server);
        Complaints.register(server);
    }
}
