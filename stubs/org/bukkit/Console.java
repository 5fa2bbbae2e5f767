// Stand-in for the Paper server (not the real server): its console. It starts the server in the current folder,
// loads the plug-in, and reads lines until "stop" or the end of input, turning each into a host action of the
// server; any other line is a console command. What players and the console are told is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank()) {
                    run(server, line.trim().split("\\s+"));
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void run(Server server, String[] words) {
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(words[1]);
            case "as" -> server.dispatchCommand((Player) server.entity(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
            case "click" -> server.click(words[1], Integer.parseInt(words[2]), words[3].equals("left"), words.length > 4 && words[4].equals("sneak"));
            case "attack" -> server.attack(words[1], words[2], Double.parseDouble(words[3]));
            case "move" -> {
                Location at = server.entity(words[1]).getLocation();
                float yaw = words.length > 6 ? Float.parseFloat(words[5]) : at.getYaw();
                float pitch = words.length > 6 ? Float.parseFloat(words[6]) : at.getPitch();
                server.move(words[1], new Location(server.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), yaw, pitch));
            }
            case "drop" -> server.drop(words[1], Integer.parseInt(words[2]));
            case "store" -> server.store(words[1], Integer.parseInt(words[2]), InventoryType.valueOf(words[3].toUpperCase(Locale.ROOT)),
                words.length > 4 && words[4].equals("drag"));
            case "respawn" -> server.respawn(words[1]);
            case "spawn" -> System.out.println("Spawned #" + server.spawn(EntityType.valueOf(words[1].toUpperCase(Locale.ROOT)),
                Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])).getEntityId());
            case "target" -> server.target(words[1], words[2]);
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "list" -> System.out.print(server.list());
            default -> server.dispatchCommand(server.getConsoleSender(), String.join(" ", words));
        }
    }
}
