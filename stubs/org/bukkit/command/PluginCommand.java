// Stand-in for the Paper server API (not the real server): a plug-in's command. Without an executor it goes to
// the plug-in's onCommand; when the executor returns false, the sender gets the usage line.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name, usage);
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = (executor != null ? executor : plugin).onCommand(sender, this, label, args);
        if (!handled) {
            sender.sendMessage(getUsage());
        }
        return handled;
    }
}
