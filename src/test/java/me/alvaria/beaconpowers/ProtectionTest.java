/*
 * Checks the rules that protect and empower a beacon's owner: the shard cannot leave its owner
 * through death, dropping or storage; each beacon's passive effect is applied on a 100-tick cycle;
 * flame players resist explosions; frost slows players nearby; guardians and wardens ignore
 * players of the matching beacon; and summoned helpers join their owner's fights. Players get
 * their beacons through the console, and mobs and positions are set directly on the server.
 */
package me.alvaria.beaconpowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ProtectionTest extends PluginTest {
    @Test
    void theShardStaysWithItsOwner() {
        Player steve = server.join("Steve");
        server.join("Alex");
        console("give beaconupgrader Steve");
        server.attack("Alex", "Steve", 100);
        // Alex kills Steve, and the only item left on the ground is the upgrader, so the shard was
        // not dropped.
        assertEquals(List.of("NETHERITE_UPGRADE_SMITHING_TEMPLATE"), server.getWorld().getEntities().stream()
            .filter(Item.class::isInstance).map(item -> ((Item) item).getItemStack().getType().name()).toList());
        server.respawn("Steve");
        // The shard comes back only on the fifth tick after respawn: none after 4 ticks, one after
        // 1 more.
        server.tick(4);
        assertEquals(0, shards(steve));
        server.tick(1);
        assertEquals(1, shards(steve));

        // Dropping slot 0, which holds the shard, leaves it in the inventory.
        server.drop("Steve", 0);
        assertEquals(1, shards(steve));
        for (InventoryType type : List.of(InventoryType.CHEST, InventoryType.ENDER_CHEST, InventoryType.SHULKER_BOX,
                InventoryType.HOPPER, InventoryType.DROPPER, InventoryType.DISPENSER)) {
            // Each of the six container types is tried by click and by drag, which gives twelve
            // refusals in all.
            server.store("Steve", 0, type, false);
            server.store("Steve", 0, type, true);
        }
        assertEquals(12, steve.getMessages().stream().filter("You cannot store your Beacon of Power."::equals).count());
        // A barrel is not among the refused types, and dragging the shard into one takes it out of
        // the inventory.
        server.store("Steve", 0, InventoryType.BARREL, true);
        assertEquals(0, shards(steve));
    }

    @Test
    void passiveEffectsApplyEveryHundredTicks() {
        Player nature = join("Nature", "nature");
        Player sea = join("Sea", "sea");
        Player flame = join("Flame", "flame");
        Player thunder = join("Thunder", "thunder");
        Player shadow = join("Shadow", "shadow");
        Player wind = join("Wind", "wind");
        flame.setFireTicks(100);
        shadow.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0));
        wind.setFallDistance(10);
        // One tick runs the first cycle: fire put out, blindness removed, fall distance reset, and
        // each beacon's own effect added.
        server.tick(1);
        assertNotNull(nature.getPotionEffect(PotionEffectType.REGENERATION));
        assertNotNull(sea.getPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        assertNotNull(flame.getPotionEffect(PotionEffectType.FIRE_RESISTANCE));
        assertEquals(0, flame.getFireTicks());
        assertNotNull(thunder.getPotionEffect(PotionEffectType.STRENGTH));
        assertNull(shadow.getPotionEffect(PotionEffectType.BLINDNESS));
        assertEquals(0, wind.getFallDistance());

        shadow.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 0));
        // Nausea added after tick 1 is still there at tick 100 and gone at tick 101, 100 ticks
        // after the first cycle.
        server.tick(99);
        assertNotNull(shadow.getPotionEffect(PotionEffectType.NAUSEA));
        server.tick(1);
        assertNull(shadow.getPotionEffect(PotionEffectType.NAUSEA));
    }

    @Test
    void flameResistsExplosions() {
        Player steve = join("Steve", "shadow");
        Player alex = join("Alex", "flame");
        Player bob = join("Bob", "nature");
        moveTo("Alex", 3);
        moveTo("Bob", -3);
        server.dispatchCommand(steve, "beaconpowers test");
        // Shadow Move 2, under test mode, with 80 ticks for the blast: Alex, a flame player 3
        // blocks one way, is told he resisted and has health 10, while Bob, a nature player 3
        // blocks the other way, dies.
        server.click("Steve", 0, true, false);
        server.tick(80);
        assertEquals("You resisted the explosion!", last(alex));
        assertEquals(10, alex.getHealth());
        assertTrue(bob.isDead());
    }

    @Test
    void frostAuraSlowsWhoIsNear() {
        join("Steve", "frost");
        Player alex = join("Alex", "nature");
        Player bob = join("Bob", "nature");
        moveTo("Alex", 4);
        moveTo("Bob", 8);
        // Steve moves last and nothing ticks, so the move itself applies the aura: from z 1, Alex
        // is 3 blocks away and slowed, Bob is 7 away and not.
        moveTo("Steve", 1);
        assertNotNull(alex.getPotionEffect(PotionEffectType.SLOWNESS));
        assertNull(bob.getPotionEffect(PotionEffectType.SLOWNESS));
    }

    @Test
    void guardiansSpareSeaPlayersAndWardensSpareIllusionPlayers() {
        join("Steve", "sea");
        join("Alex", "illusion");
        Mob guardian = (Mob) server.spawn(EntityType.GUARDIAN, 0, 64, 5);
        Mob warden = (Mob) server.spawn(EntityType.WARDEN, 0, 64, 5);
        // target takes the mob's entity id as text; these two must be cancelled, while the swapped
        // pairs below must stand.
        server.target(String.valueOf(guardian.getEntityId()), "Steve");
        server.target(String.valueOf(warden.getEntityId()), "Alex");
        assertNull(guardian.getTarget());
        assertNull(warden.getTarget());
        server.target(String.valueOf(guardian.getEntityId()), "Alex");
        server.target(String.valueOf(warden.getEntityId()), "Steve");
        assertEquals("Alex", guardian.getTarget().getName());
        assertEquals("Steve", warden.getTarget().getName());
    }

    @Test
    void helpersFightForTheirOwner() {
        Player steve = join("Steve", "nature");
        join("Alex", "flame");
        join("Bob", "flame");
        server.dispatchCommand(steve, "beaconpowers test");
        // Nature Move 1, then the sea and illusion ultimates, summon golems, elder guardians and
        // endermen, twelve helpers together.
        server.click("Steve", 0, false, false);
        console("beacongive Steve sea");
        server.click("Steve", 0, false, true);
        console("beacongive Steve illusion");
        server.click("Steve", 0, false, true);
        List<Mob> helpers = server.getWorld().getEntities().stream()
            .filter(entity -> entity.getType() == EntityType.IRON_GOLEM || entity.getType() == EntityType.ELDER_GUARDIAN
                || entity.getType() == EntityType.ENDERMAN).map(Mob.class::cast).toList();
        assertEquals(12, helpers.size());

        // Every helper targets whoever Steve hits, then whoever hits Steve, even for 1 damage.
        server.attack("Steve", "Alex", 1);
        helpers.forEach(helper -> assertEquals("Alex", helper.getTarget().getName()));
        server.attack("Bob", "Steve", 1);
        helpers.forEach(helper -> assertEquals("Bob", helper.getTarget().getName()));
    }
}
