package me.norvano.platinum_client;

import static me.norvano.platinum_client.TestGame.module;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.norvano.platinum_client.client.module.setting.StringSetting;
import me.norvano.platinum_client.client.ui.click.BlockColorListScreen;
import me.norvano.platinum_client.client.ui.click.BlockColorScreen;
import me.norvano.platinum_client.client.ui.click.BlockSelectScreen;
import net.minecraft.class_2248;
import net.minecraft.class_312;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Drives the colour, block select and block list screens through real clicks and keys in the test
 * window.
 */
class BlockColorScreenTest {
    // BlockColorScreen in the 854x480 window: a 220x160 panel centred at x 317, y 160; the R, G and
    // B tracks run from x 341 to 501, 10 high at y 228, 248 and 268; Cancel at x 325 and Save at
    // x 465, 64 wide at y 300.
    private static final int TRACK_LEFT = 341;
    /**
     * 341 + 160. A press here sets the channel to 255.
     */
    private static final int TRACK_RIGHT = 501;
    /**
     * 5 px into the 14 px buttons that start at y 300.
     */
    private static final int BUTTON_Y = 305;
    /**
     * Inside Cancel, which spans x 325 to 389.
     */
    private static final int CANCEL = 340;
    /**
     * Inside Save, which spans x 465 to 529.
     */
    private static final int SAVE = 480;
    private static final String CHUNK = "platinum_client:chunkfinder";
    private TestGame game;
    private class_312 mouse;

    @BeforeEach
    void openGui() throws Exception {
        game = TestGame.start();
        mouse = game.client.field_1729;
        game.openGui();
    }

    private void click(int[] point, int button) {
        mouse.click(point[0], point[1], button);
    }

    private void drag(int channel, int fromX, int toX) {
        // 5 px into the 10 px R track at y 228. Each later channel's track is 20 px lower.
        int y = 233 + 20 * channel;
        mouse.press(fromX, y, 0);
        mouse.moveTo(toX, y);
        mouse.release(0);
    }

    private StringSetting chunkColors() {
        return module("Chunkfinder").stringSetting("Chunk Color Values");
    }

    private void openChunkColor() {
        click(game.settingPoint("Chunkfinder", "Chunk Color", 40), 0);
        assertInstanceOf(BlockColorScreen.class, game.client.field_1755);
    }

    @Test
    void chunkColorDragAndSaveColourTheSwatchWhileCancelAndEscapeLeaveIt() {
        game.clickModule("Chunkfinder", 1);
        class_437 gui = game.client.field_1755;
        openChunkColor();
        List<String> texts = game.frame();
        assertTrue(texts.contains("PLATINUM_CLIENT:CHUNKFINDER") && texts.contains("#00FF00"), texts.toString());

        // Dragged on past the track's right end, red stops at 255.
        drag(0, TRACK_LEFT + 40, 600);
        // The setFromMouse clamp holds red at 255 although the pointer ends 99 px past the track.
        assertTrue(game.frame().contains("#FFFF00"));
        mouse.click(SAVE, BUTTON_Y, 0);
        assertSame(gui, game.client.field_1755);
        assertEquals(CHUNK + "=FFFF00", chunkColors().value());
        int[] swatch = game.settingPoint("Chunkfinder", "Chunk Color", 87);
        game.frame();
        assertEquals(0xFFFFFF00, game.client.lastFrame().getRGB(swatch[0], swatch[1]));

        openChunkColor();
        // The press at the right end gives 255, then the drag 20 px left of the track clamps green
        // to 0.
        drag(1, TRACK_RIGHT, TRACK_LEFT - 20);
        assertTrue(game.frame().contains("#FF0000"));
        mouse.click(CANCEL, BUTTON_Y, 0);
        assertSame(gui, game.client.field_1755);
        openChunkColor();
        drag(2, TRACK_LEFT, TRACK_RIGHT);
        // Escape after a drag leaves the setting as FFFF00, the same as Cancel.
        game.key(256);
        assertSame(gui, game.client.field_1755);
        assertEquals(CHUNK + "=FFFF00", chunkColors().value());
    }

    @Test
    void anEntryThatDoesNotParseOpensGreenAndSaveReplacesOnlyThatEntry() {
        // The stray spaces and the empty part between the two ';' are dropped on Save.
        chunkColors().setValue("minecraft:stone=123456; " + CHUNK + "=zz ;;minecraft:dirt=ABCDEF");
        game.clickModule("Chunkfinder", 1);
        openChunkColor();
        assertTrue(game.frame().contains("#00FF00"));
        // Halfway along the blue track: 80 * 255 / 160 rounds to 128.
        mouse.click(TRACK_LEFT + 80, 273, 0);
        mouse.click(SAVE, BUTTON_Y, 0);
        assertEquals("minecraft:stone=123456;" + CHUNK + "=00FF80;minecraft:dirt=ABCDEF", chunkColors().value());
    }

    // BlockSelectScreen in the 854x480 window: a 304x248 panel at x 275, y 116; tabs at y 140 (All
    // from x 283, Selected from x 373), search box at y 162, 20 px cells from x 283, y 186, and
    // Clear All, Cancel and Save at x 283, 357 and 505, y 342.
    private void cell(int col, int row, int button) {
        mouse.click(293 + 20 * col, 196 + 20 * row, button);
    }

    private void searchBlk() {
        mouse.click(400, 170, 0);
        // GLFW keys B, L and K type "blk" into the search box.
        game.key(66);
        game.key(76);
        game.key(75);
    }

    @Test
    void selectBlocksSearchTabsScrollToggleClearCancelAndSave() {
        // 100 blocks as other mods add them: the search "blk" lists them in 9 rows, 2 past the 7 shown.
        for (int i = 0; i < 100; i++) {
            class_2248 block = new class_2248(String.format("blk%02d", i));
            class_7923.field_41175.add(block.id(), block);
        }
        StringSetting select = module("BlockESP").stringSetting("Select Blocks");
        game.clickModule("BlockESP", 1);
        class_437 gui = game.client.field_1755;
        int[] row = game.settingPoint("BlockESP", "Select Blocks", 40);

        click(row, 0);
        assertInstanceOf(BlockSelectScreen.class, game.client.field_1755);
        searchBlk();
        // Only 2 rows are hidden, so three scrolls stop at 2. After one scroll back, row 0 shows
        // blk12.
        mouse.scroll(-1);
        mouse.scroll(-1);
        mouse.scroll(-1);
        cell(0, 0, 0);
        mouse.scroll(1);
        cell(0, 0, 0);
        cell(1, 0, 0);
        cell(1, 0, 0);
        assertTrue(game.frame().contains("SELECTED (2)"));
        // A right-click edits that block's colour; Escape comes back with the picks kept.
        cell(0, 0, 1);
        assertTrue(game.frame().contains("MINECRAFT:BLK12"));
        game.key(256);
        assertTrue(game.frame().contains("SELECTED (2)"));
        // Cancel keeps the setting empty even with two blocks picked.
        mouse.click(390, 349, 0);
        assertSame(gui, game.client.field_1755);
        assertEquals("", select.value());

        click(row, 0);
        searchBlk();
        cell(0, 0, 0);
        cell(1, 0, 0);
        mouse.click(540, 349, 0);
        assertEquals("minecraft:blk00,minecraft:blk01", select.value());
        assertTrue(game.frame().contains("BLOCKS: 2 SELECTED"));

        click(row, 0);
        // The Selected tab lists the saved picks, so the first cell unpicks blk00.
        mouse.click(410, 149, 0);
        cell(0, 0, 0);
        mouse.click(540, 349, 0);
        assertEquals("minecraft:blk01", select.value());
        click(row, 0);
        // Clear All, then Save, writes an empty setting.
        mouse.click(300, 349, 0);
        mouse.click(540, 349, 0);
        assertEquals("", select.value());
    }

    @Test
    void rightClickListsTheSelectedBlocksAndARowEditsThatBlocksColour() {
        module("BlockESP").stringSetting("Select Blocks").setValue("minecraft:stone,minecraft:dirt,Diamond Ore");
        StringSetting colors = module("BlockESP").stringSetting("Block Colors");
        colors.setValue("minecraft:stone=112233");
        game.clickModule("BlockESP", 1);
        click(game.settingPoint("BlockESP", "Select Blocks", 40), 1);
        class_437 list = game.client.field_1755;
        assertInstanceOf(BlockColorListScreen.class, list);

        // BlockColorListScreen's rows are 14 high from y 166: y 187 is the second, dirt.
        mouse.click(300, 187, 0);
        List<String> texts = game.frame();
        assertTrue(texts.contains("MINECRAFT:DIRT") && texts.contains("#00FF00"), texts.toString());
        mouse.click(SAVE, BUTTON_Y, 0);
        assertSame(list, game.client.field_1755);
        assertEquals("minecraft:stone=112233;minecraft:dirt=00FF00", colors.value());
        // The third row holds no valid block id and opens nothing.
        mouse.click(300, 201, 0);
        assertSame(list, game.client.field_1755);
        mouse.click(300, 173, 0);
        assertTrue(game.frame().contains("#112233"));
    }
}
