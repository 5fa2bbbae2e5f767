/*
 * Exercises the moves of each beacon type through clicks: left false without sneak uses Move 1,
 * left true uses Move 2, and left false with sneak uses the ultimate. Most tests put Steve in test
 * mode with Alex placed 3 blocks away, swap Steve's beacon with beacongive between clicks, and
 * check the reply and the effect on Alex or the world. After leaving test mode they check the lock
 * or the cooldown. The server clock is advanced with tick() where an effect lands late or fades.
 */
package me.alvaria.beaconpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ElderGuardian;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class MovesTest extends PluginTest {
    // Steve in test mode, and Alex 3 blocks before him.
    private Player steveInTestMode() {
        Player steve = server.join("Steve");
        server.join("Alex");
        moveTo("Alex", 3);
        server.dispatchCommand(steve, "beaconpowers test");
        return steve;
    }

    // Steve uses the move with each beacon in turn and is told the reply of each.
    private void useEach(boolean left, boolean sneak, String... beaconsAndReplies) {
        Player steve = server.getPlayer("Steve");
        // The arguments come in pairs, a beacon name at an even index and its expected reply right
        // after it; an odd count would read past the end of the array.
        for (int i = 0; i < beaconsAndReplies.length; i += 2) {
            console("beacongive Steve " + beaconsAndReplies[i]);
            server.click("Steve", 0, left, sneak);
            // contains rather than last, because a move may send further messages; the failure
            // text shows the beacon and every message received.
            assertTrue(steve.getMessages().contains(beaconsAndReplies[i + 1]), beaconsAndReplies[i] + ": " + steve.getMessages());
        }
    }

    @Test
    void move1UsesTheRecordedBeaconThenCoolsDown() {
        Player steve = steveInTestMode();
        useEach(false, false, "thunder", "Your Thunder Strike stunned Alex!", "sea", "Your sonic boom hit Alex!",
            "illusion", "You summoned Phantom Clones!", "shadow", "You unleashed a volley of cursed wither skulls!",
            "nature", "Two Nature Golems have come to your aid!", "frost", "You started ice skating!",
            "flame", "You launched an explosive fireball!");
        Player alex = server.getPlayer("Alex");
        // These checks look at the combined result of all seven moves above, not at any single
        // one.
        assertEquals(6, alex.getHealth());
        assertNotNull(alex.getPotionEffect(PotionEffectType.WEAKNESS));
        assertNotNull(steve.getPotionEffect(PotionEffectType.INVISIBILITY));
        // One tick lets the frost skating lay blue ice under Steve.
        server.tick(1);
        assertEquals(Material.BLUE_ICE, steve.getLocation().subtract(0, 1, 0).getBlock().getType());

        console("beacongive Steve wind");
        server.click("Steve", 0, false, false);
        // Wind Move 1 gives Steve a z velocity above 2.9.
        assertTrue(steve.getVelocity().getZ() > 2.9);

        // Leaving test mode, then clicking at once, gets the cooldown reply; its seconds are
        // matched as any number.
        server.dispatchCommand(steve, "beacongive test");
        server.click("Steve", 0, false, false);
        assertTrue(last(steve).matches("Move 1 on cooldown for \\d+s\\."), last(steve));
    }

    @Test
    void move2IsLockedUntilUnlockedThenCoolsDown() {
        Player steve = join("Steve", "thunder");
        server.click("Steve", 0, true, false);
        assertEquals("Move 2 locked! Use a Beacon Upgrader.", last(steve));
        plugin.unlockMove2(steve.getUniqueId());
        server.click("Steve", 0, true, false);
        assertEquals("You surge with thunderous speed!", last(steve));
        // Amplifier 4 is Speed V, since amplifiers count from 0.
        assertEquals(4, steve.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        server.click("Steve", 0, true, false);
        // Only the start is compared because the remaining seconds vary.
        assertTrue(last(steve).startsWith("Move 2 on cooldown for "));
    }

    @Test
    void move2UsesTheRecordedBeacon() {
        Player steve = steveInTestMode();
        Player alex = server.getPlayer("Alex");
        console("beacongive Steve wind");
        server.click("Steve", 0, true, false);
        // Wind Move 2 gives Alex a z velocity below -1.9.
        assertTrue(alex.getVelocity().getZ() < -1.9);
        console("beacongive Steve frost");
        server.click("Steve", 0, true, false);
        // Frost Move 2 turns Alex's AI off; 200 ticks later it is on again.
        assertFalse(alex.hasAI());
        assertEquals("You've been frozen by Frost Power!", last(alex));
        server.tick(200);
        assertTrue(alex.hasAI());

        // Alex is put back at z 3 before the next round of moves.
        moveTo("Alex", 3);
        useEach(true, false, "illusion", "You vanished into a misty veil!", "thunder", "You surge with thunderous speed!",
            "nature", "You summoned a new pack of Nature Wolves!", "shadow", "You unleashed Shadow Nova!",
            "flame", "You unleash a blazing flamethrower!");
        assertNotNull(alex.getPotionEffect(PotionEffectType.BLINDNESS));
        // Two ticks let the flamethrower reach Alex; 100 fire ticks is 5 seconds at 20 ticks a
        // second.
        server.tick(2);
        assertEquals(100, alex.getFireTicks());

        // The water wave moves on a block a tick.
        console("beacongive Steve sea");
        server.click("Steve", 0, true, false);
        assertFalse(steve.getMessages().contains("Your water wave hit Alex!"));
        // Alex stands 3 blocks away, so at one block a tick the wave reaches him after 3 ticks.
        server.tick(3);
        assertEquals("Your water wave hit Alex!", last(steve));
    }

    @Test
    void ultimateUsesTheRecordedBeacon() {
        steveInTestMode();
        // The sea ultimate runs alone first, so its elder guardians can be picked out before other
        // mobs spawn.
        useEach(false, true, "sea", "You summoned a mighty whirlpool with Sea Guardians!");
        // The guardians, pushed off their owner as a real server would, take the nearest other entity.
        List<Mob> guardians = server.getWorld().getEntities().stream().filter(ElderGuardian.class::isInstance)
            .map(Mob.class::cast).toList();
        guardians.forEach(guardian -> guardian.teleport(new Location(server.getWorld(), 0.5, 64, 0)));
        server.tick(1);
        guardians.forEach(guardian -> assertEquals("Alex", guardian.getTarget().getName()));

        // The Phantom Realm builds on grass and air only, and gives them back when it fades.
        Block grass = server.getWorld().getBlockAt(6, 64, 0);
        Block ice = server.getWorld().getBlockAt(5, 65, 0);
        grass.setType(Material.GRASS_BLOCK);
        ice.setType(Material.BLUE_ICE);
        useEach(false, true, "wind", "You unleashed the Tornado!", "illusion", "You summoned the Phantom Realm!",
            "thunder", "\u26a1 You summon a Thunderstorm Domain! \u26a1", "nature", "Nature's grasp traps your enemies!",
            "shadow", "You unleashed the Shadow Tornado!", "flame", "You unleashed the Rain of Fire!",
            "frost", "You unleashed the Snow Blizard!");
        // After this round of ultimates exactly five endermen are expected in the world.
        assertEquals(5, server.getWorld().getEntities().stream().filter(Enderman.class::isInstance).count());
        assertEquals(Material.SCULK_CATALYST, grass.getType());
        assertEquals(Material.BLUE_ICE, ice.getType());
        // After 300 ticks the realm has faded and the grass block is back.
        server.tick(300);
        assertEquals(Material.GRASS_BLOCK, grass.getType());
        assertEquals(Material.BLUE_ICE, ice.getType());
    }

    @Test
    void ultimateIsLockedUntilAFiveKillStreak() {
        Player steve = join("Steve", "flame");
        Player alex = server.join("Alex");
        server.join("Bob");
        // Even with a beacon, the ultimate is locked before any upgrader or kills.
        server.click("Steve", 0, false, true);
        assertEquals("Ultimate locked! Use Beacon Upgrader + 5 kill streak.", last(steve));
        plugin.unlockMove2(steve.getUniqueId());
        // Steve, with Move 2, and Alex, without it, kill Bob five times each.
        for (int kill = 1; kill <= 5; kill++) {
            // Checked at the start of each round, so the ready message must not come before the
            // fifth kill.
            assertFalse(steve.getMessages().contains("Your ultimate is ready!"));
            for (String killer : new String[] {"Steve", "Alex"}) {
                // 100 damage kills Bob, and the respawn brings him back for the next kill.
                server.attack(killer, "Bob", 100);
                server.respawn("Bob");
            }
        }
        assertEquals("Your ultimate is ready!", last(steve));
        assertFalse(alex.getMessages().contains("Your ultimate is ready!"));

        server.click("Steve", 0, false, true);
        assertEquals("You unleashed the Rain of Fire!", last(steve));
        // Using the ultimate uses up the streak, so a second use straight after is locked again.
        server.click("Steve", 0, false, true);
        assertEquals("Ultimate locked! Use Beacon Upgrader + 5 kill streak.", last(steve));
        console("give beaconupgrader Steve");
        int upgrader = slotOf(steve, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        // With Move 2 already unlocked, the upgrader now unlocks the ultimate and is used up,
        // leaving its slot empty.
        server.click("Steve", upgrader, false, false);
        assertEquals("You have unlocked your Ultimate power!", last(steve));
        assertNull(steve.getInventory().getItem(upgrader));
        server.click("Steve", 0, false, true);
        // With the lock lifted, the cooldown from the earlier use now applies.
        assertEquals("Ultimate on cooldown!", last(steve));
    }

    @Test
    void upgraderUnlocksMove2Once() {
        Player steve = join("Steve", "flame");
        console("give beaconupgrader Steve");
        console("give beaconupgrader Steve");
        // The two upgraders stack in one slot; the unlock uses one, leaving an amount of 1.
        int upgrader = slotOf(steve, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        server.click("Steve", upgrader, false, false);
        assertEquals("You have unlocked Move 2!", last(steve));
        assertEquals(1, steve.getInventory().getItem(upgrader).getAmount());
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder, "plugins/BeaconPowers/playerdata.yml"))
            .getBoolean(steve.getUniqueId() + ".move2Unlocked", false));
        // A second use, here with left true, is refused and uses nothing, so the amount stays 1.
        server.click("Steve", upgrader, true, false);
        assertEquals("You have already unlocked Move 2.", last(steve));
        assertEquals(1, steve.getInventory().getItem(upgrader).getAmount());
    }
}
