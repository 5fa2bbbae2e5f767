// Stand-in for the Paper server API (not the real server): who sends commands and is told things. What a
// sender is told is kept and printed without colour codes; the server console is a plain CommandSender.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;

public class CommandSender {
    private final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        String plain = ChatColor.stripColor(message);
        messages.add(plain);
        System.out.println("[" + getName() + "] " + plain);
    }

    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getName() {
        return "CONSOLE";
    }

    public Server getServer() {
        return Bukkit.getServer();
    }
}
