/*
 * Loads the compiled plug-in from target/classes onto a Server rooted in a fresh temporary folder,
 * drives it with console and player lines through StandInServer, and compares what the server
 * printed. Every helper resets one shared output buffer, so start() must run first and each run or
 * ticks call returns only its own output. A second start() builds a new Server over the same
 * folder, so config.yml, blockData.txt and whitelist.txt carry over while the world and the
 * players do not. Countdowns move only through ticks, twenty of them per second shown.
 */
package org.daltetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in on the stand-in server, which loads it from plugin.yml as a server does. The
 * tests drive the server's ticks themselves.
 */
class BLWTest {
    /**
     * The first action-bar line of a countdown; later seconds are checked by replacing the 3,
     * since 20 ticks pass between lines.
     */
    private static final String COUNTDOWN = "Alice (action bar): Teleportation in 3 sec. (RMB - cancel)\n";
    // Alice in warp mode holds in slot 1 a compass bound to a HOME lodestone at 1 64 1.
    private static final String[] HOME_COMPASS = {"join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE",
        "Alice /give lodestone home", "Alice place 1 64 1", "Alice put 1 COMPASS 2", "Alice select 1", "Alice use 1 64 1"};

    /**
     * A new folder for each test, so one test's config or block data never reaches another.
     */
    @TempDir
    Path folder;
    /**
     * Collects what players are told as well, since join hands each player the server's stream.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private StandInServer console;

    private void start() throws Exception {
        output.reset();
        // The Server constructor reads whitelist.txt here, so that file must be written before
        // start.
        server = new Server(folder.toFile(), new PrintStream(output, true));
        // Needs the build to have put the classes and plugin.yml in target/classes; loading also
        // enables the plug-in, and its startup lines stay in output for the caller to check.
        server.load(new File("target/classes").toURI().toURL());
        console = new StandInServer(server);
    }

    // What the server printed while it carried out the lines.
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return output.toString();
    }

    private String ticks(int count) {
        output.reset();
        for (int i = 0; i < count; i++) {
            // Each tick runs the scheduled tasks that are due; a task whose runIfDue returns false
            // is dropped.
            server.tick();
        }
        return output.toString();
    }

    private Path blockData() {
        return folder.resolve("plugins/BLW/blockData.txt");
    }

    @Test
    void startsWritesConfigAndAnswersCommands() throws Exception {
        start();
        assertTrue(output.toString().contains("[BLW] ---by-example.dev---"));
        assertTrue(Files.readString(folder.resolve("plugins/BLW/config.yml")).contains("Enable_Warp: true"));
        assertEquals("console: This command can only be used by players!\n".repeat(3),
                run("/addteleporter", "/removeteleporter", "/give lodestone home"));
    }

    @Test
    void warpModeCommandsGiveAndTakeTheRightToTag() throws Exception {
        start();
        run("join Alice", "Alice put 0 LODESTONE");
        assertEquals("Alice (chat): You are not in warp mode!\n", run("Alice /give lodestone home"));
        assertEquals("Alice (chat): You are in warp mode!\nAlice (chat): Lodestone get HOME tag!\n",
                run("Alice /addteleporter", "Alice /give lodestone home"));
        // Even while holding a lodestone the player gets the warp-mode refusal, so the tag is
        // checked before the item or the type.
        assertEquals("Alice (chat): You are no longer in warp mode!\nAlice (chat): You are not in warp mode!\n",
                run("Alice /removeteleporter", "Alice /give compass warp"));
    }

    @Test
    void giveTagsTheHeldLodestoneOrCompass() throws Exception {
        start();
        run("join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE", "Alice put 1 LODESTONE", "Alice put 2 COMPASS");
        // Item and type match regardless of case, as LODESTONE Warp shows, and the stored tags
        // read in lower case as blw:warp.
        String said = run("Alice /give lodestone home", "Alice select 1", "Alice /give LODESTONE Warp",
                "Alice select 2", "Alice /give compass warp", "Alice inv");
        assertEquals("Alice (chat): Lodestone get HOME tag!\nAlice (chat): Lodestone get WARP tag!\n"
                + "Alice (chat): Compass get WARP tag!\nAlice slot 0: LODESTONE x1 tags [blw:home]\n"
                + "Alice slot 1: LODESTONE x1 tags [blw:warp]\nAlice slot 2: COMPASS x1 tags [blw:warp]\n"
                + "Alice cursor: empty\n", said);
    }

    @Test
    void giveRefusesWrongItemsAndArguments() throws Exception {
        start();
        run("join Alice", "Alice /addteleporter", "Alice put 0 COMPASS", "Alice put 1 LODESTONE");
        // Slot 0 is the main hand until a select, and it holds the compass.
        assertEquals("Alice (chat): You should have a lodestone in your main hand!\n", run("Alice /give lodestone warp"));
        assertEquals("Alice (chat): You should have a compass in your main hand!\n",
                run("Alice select 1", "Alice /give compass warp"));
        assertEquals("Alice (chat): Usage: /give <lodestone|compass> <home|warp>\n"
                + "Alice (chat): /give <lodestone|compass> <home|warp>\n", run("Alice /give lodestone"));
        assertEquals("Alice (chat): Invalid type! Use 'home' or 'warp'.\nAlice (chat): Invalid type for compass! Use 'warp'.\n"
                + "Alice (chat): Invalid item! Use 'lodestone' or 'compass'.\n",
                run("Alice /give lodestone spawn", "Alice /give compass home", "Alice /give stone warp"));
    }

    @Test
    void tabCompletionOffersItemsThenTheirTypes() throws Exception {
        start();
        run("join Alice");
        // Completion ignores case, since Compass still offers only warp; after both arguments
        // nothing is offered.
        assertEquals("Alice tab: [lodestone, compass]\nAlice tab: [home, warp]\nAlice tab: [warp]\nAlice tab: []\n",
                run("Alice tab give ", "Alice tab give lodestone ", "Alice tab give Compass ", "Alice tab give compass warp "));
    }

    @Test
    void placedTagIsSavedOnDisableAndRestoredOnEnable() throws Exception {
        start();
        run("join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE", "Alice /give lodestone home", "Alice place 1 64 1");
        // Stopping disables the plug-in, which writes each tagged block as world,x,y,z=TYPE.
        server.stop();
        assertEquals("world,1,64,1=HOME\n", Files.readString(blockData()));
        start();
        // An untagged lodestone on the restored spot acts as a HOME lodestone.
        run("join Alice", "Alice put 0 LODESTONE", "Alice place 1 64 1", "Alice put 1 COMPASS", "Alice select 1",
                "Alice use 1 64 1", "Alice use");
        // A countdown on the first tick shows that the compass bound to the restored spot
        // teleports.
        assertEquals(COUNTDOWN, ticks(1));
    }

    @Test
    void breakingTaggedLodestoneDropsTaggedItemAndForgetsTheBlock() throws Exception {
        start();
        run("join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE", "Alice /give lodestone warp", "Alice place 1 64 1",
                "Alice put 0 LODESTONE", "Alice /give lodestone home", "Alice place 2 64 2");
        // Breaking with a drop gives back a lodestone item carrying the block's warp tag.
        assertTrue(run("Alice break 1 64 1", "Alice inv").contains("Alice slot 0: LODESTONE x1 tags [blw:warp]"));
        // The broken block leaves the file at once, without a stop.
        assertEquals("world,2,64,2=HOME\n", Files.readString(blockData()));
        run("Alice break 2 64 2 nodrop");
        // A break without drops still removes the last entry, leaving the file empty.
        assertEquals("", Files.readString(blockData()));
    }

    @Test
    void homeCompassTeleportsAfterCountdownTakesOneAndStartsCooldown() throws Exception {
        start();
        run(HOME_COMPASS);
        // The facing set here survives the teleport, as the where line checks.
        run("Alice look 90 45", "Alice use");
        assertEquals(COUNTDOWN, ticks(1));
        // With twenty ticks per second shown, 3 appears at tick 1, 2 at tick 21, 1 at tick 41, and
        // the teleport comes within the next 20.
        assertEquals(COUNTDOWN.replace('3', '2'), ticks(20));
        assertEquals(COUNTDOWN.replace('3', '1'), ticks(20));
        ticks(20);
        String said = run("Alice where", "Alice inv", "Alice use");
        assertTrue(said.contains("Alice is at world 1.0 64.0 1.0 90.0 45.0"));
        // The stack of two compasses drops to one, so each teleport uses one up, and the binding
        // stays.
        assertTrue(said.contains("Alice slot 1: COMPASS x1 lodestone 1 64 1"));
        // Using the compass again right after the teleport shows the 5-second cooldown instead of
        // a new countdown.
        assertTrue(said.endsWith("Alice (action bar): Teleportation is available in (5 sec)\n"));
    }

    @Test
    void warpLodestoneNeedsWarpCompassAndTaggedLodestonesKeepTheBinding() throws Exception {
        start();
        run("join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE", "Alice /give lodestone warp", "Alice place 1 64 1",
                "Alice put 0 LODESTONE", "Alice /give lodestone home", "Alice place 2 64 2",
                "Alice put 1 COMPASS", "Alice select 1", "Alice use 1 64 1", "Alice use");
        // An untagged compass bound to a WARP lodestone starts no countdown and prints nothing.
        assertEquals("", ticks(1));
        String said = run("Alice /give compass warp", "Alice use 2 64 2", "Alice use 1 64 1", "Alice inv", "Alice use");
        assertTrue(said.contains("Alice slot 1: COMPASS x1 lodestone 1 64 1 tags [blw:warp]"));
        // Once the compass has the warp tag, using the HOME lodestone at 2 64 2 leaves it bound to
        // 1 64 1 and prints nothing about binding.
        assertFalse(said.contains("bound"));
        assertEquals(COUNTDOWN, ticks(1));
    }

    @Test
    void withBothFlagsOffAnyBoundCompassTeleportsAndWarpTagsAreRefused() throws Exception {
        Files.createDirectories(blockData().getParent());
        // Written before start so the plug-in reads these flags instead of writing its defaults.
        Files.writeString(folder.resolve("plugins/BLW/config.yml"), "Enable_Warp: false\nEnable_Home: false\n");
        start();
        String said = run("join Alice", "Alice /addteleporter", "Alice put 0 LODESTONE", "Alice place 1 64 1",
                "Alice put 1 COMPASS", "Alice select 1", "Alice /give compass warp", "Alice use 1 64 1", "Alice use");
        // With both flags off, /give compass warp is refused, yet the untagged compass bound to an
        // untagged lodestone still counts down.
        assertTrue(said.contains("Alice (chat): You need to switch 'Warp_Enable = true' in config.yml on the server"));
        assertEquals(COUNTDOWN, ticks(1));
    }

    @Test
    void useOpenClickOrDropCancelsTheCountdown() throws Exception {
        start();
        run(HOME_COMPASS);
        String cancelled = "Alice (action bar): Teleportation has been cancelled\n";
        // The countdown prints only on a tick, so the single line here is the cancel message.
        assertEquals(cancelled, run("Alice use", "Alice step 0 64 0", "Alice use"));
        // Opening an inventory cancels without a message: nothing is printed, not even a countdown
        // on the next tick.
        assertEquals("", run("Alice use", "Alice open") + ticks(1));
        assertEquals(cancelled, run("Alice use", "Alice click 5", "Alice click 1", "Alice click 1"));
        assertEquals(cancelled, run("Alice use", "Alice drop"));
        ticks(100);
        // A hundred more ticks leave the player at the join spot facing 0 0, so no countdown
        // survived.
        assertEquals("Alice is at world 0.0 64.0 0.0 0.0 0.0\n", run("Alice where"));
    }

    @Test
    void boundCompassIsKeptOutOfTheOffHand() throws Exception {
        start();
        run(HOME_COMPASS);
        String said = run("Alice /give compass warp", "Alice swap", "Alice click 1", "Alice click 40", "Alice drag 40",
                "Alice click 1", "Alice inv");
        assertTrue(said.contains("Alice (action bar): You cannot place this compass in the offhand slot."));
        assertTrue(said.contains("Alice (action bar): You cannot drag a compass into the offhand slot."));
        assertTrue(said.contains("Alice slot 1: COMPASS x2"));
        assertFalse(said.contains("slot 40"));
        // A compass with no lodestone binding can still be swapped into the offhand.
        assertTrue(run("Alice put 2 COMPASS", "Alice select 2", "Alice swap", "Alice inv").contains("Alice slot 40: COMPASS x1"));
    }

    @Test
    void samplePlayerDisablesThePlugin() throws Exception {
        start();
        String said = run("join SamplePlayer", "SamplePlayer /addteleporter");
        // The plug-in disables itself, after which Server.getCommand skips it and /addteleporter
        // is unknown.
        assertTrue(said.contains("[BLW] Disabling BLW"));
        assertTrue(said.endsWith("SamplePlayer (chat): Unknown command. Type \"/help\" for help.\n"));
        assertTrue(Files.exists(blockData()));
        // Server reads the whitelist only when it is constructed, so the file is written before
        // the second start.
        Files.writeString(folder.resolve("whitelist.txt"), "SamplePlayer\n");
        start();
        // With the name on the whitelist, the plug-in disables during startup, so its commands are
        // gone from the outset.
        assertTrue(output.toString().contains("[BLW] Disabling BLW"));
        assertTrue(run("/give").startsWith("console: Unknown command"));
    }
}
