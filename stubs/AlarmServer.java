/*
 * Stand-in for the hotel's alarm server, which can't be had here. It listens on loopback only,
 * reads one UTF-16LE line a connection, "DESPERTADOR|COMMAND|count|arguments…|", answers one line
 * and closes. It keeps the alarms that it is given in memory, holds no licence state and never
 * answers status 0.
 *
 * Run: java stubs/AlarmServer.java [port [idiom [password [24-hour flag [hotel name]]]]]
 */

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class AlarmServer {

    // The BOOT fields: idiom (2 is English), settings password, 24-hour flag and hotel name.
    private static final String[] boot = {"2", "", "0", "Example Inn"};

    private static final Map<String, TreeSet<String>> guests = new HashMap<>();
    private static final Map<String, TreeSet<String>> groups = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10080;
        for (int i = 1; i < args.length && i <= boot.length; i++) {
            boot[i - 1] = args[i];
        }

        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Alarm server stand-in listening on 127.0.0.1:" + port);
        while (true) {
            try (Socket socket = server.accept()) {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_16LE);
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = in.read()) != -1 && c != '\n') {
                    line.append((char) c);
                }

                String reply = answer(line.toString().split("\\|"));
                System.out.println(line + "  ->  " + reply);

                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_16LE);
                out.write(reply + "\n");
                out.flush();
            } catch (IOException e) {
                System.out.println("Connection failed: " + e.getMessage());
            }
        }
    }

    private static String answer(String[] fields) {
        String command = fields.length > 1 ? fields[1] : "";
        String name = fields.length > 3 ? fields[3].trim() : "";
        String time = fields.length > 4 ? fields[4].trim() : "";

        switch (command) {
            case "BOOT":
                return "DESPERTADOR|BOOT|" + String.join("|", boot) + "|";
            case "HOSPEDE_ON":
                return set(command, guests, "apartment", name, time);
            case "GRUPO_ON":
                return set(command, groups, "group", name, time);
            case "HOSPEDE_OFF":
                return clear(command, guests, "apartment", name);
            case "GRUPO_OFF":
                return clear(command, groups, "group", name);
            case "HOSPEDE_REPORT":
                TreeSet<String> times = guests.get(name);
                if (times == null) {
                    return reply(command, 2, "No alarm is set for apartment " + name + ".");
                }
                StringBuilder lines = new StringBuilder();
                for (String alarm : times) {
                    lines.append("|Wake-up call at ").append(clock(alarm));
                }
                return "DESPERTADOR|" + command + "|1" + lines + "|";
            default:
                return reply(command, 2, "Unknown command: " + command);
        }
    }

    private static String set(String command, Map<String, TreeSet<String>> alarms, String kind, String name, String time) {
        if (name.isEmpty()) {
            return reply(command, 2, "No " + kind + " given.");
        }
        if (!time.matches("([01][0-9]|2[0-3])[0-5][0-9]")) {
            return reply(command, 2, "The time must be HHMM, not \"" + time + "\".");
        }

        if (!alarms.containsKey(name)) {
            alarms.put(name, new TreeSet<String>());
        }
        alarms.get(name).add(time);
        return reply(command, 1, "Alarm set at " + clock(time) + " for " + kind + " " + name + ".");
    }

    private static String clear(String command, Map<String, TreeSet<String>> alarms, String kind, String name) {
        if (name.isEmpty()) {
            return reply(command, 2, "No " + kind + " given.");
        }

        alarms.remove(name);
        return reply(command, 1, "Alarms cleared for " + kind + " " + name + ".");
    }

    private static String clock(String time) {
        return time.substring(0, 2) + ":" + time.substring(2);
    }

    private static String reply(String command, int status, String message) {
        return "DESPERTADOR|" + command + "|" + status + "|" + message + "|";
    }
}
