/*
 * Checks that MainActivity.GetChineseFontName sends a message only for files that parse as fonts.
 * A truncated font, a text file and a missing path must produce no message and no exception, since
 * the recorded list must hold exactly two entries after all five calls.
 */
package com.Gartetia.PrjAClient;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontNameTest {
    /**
     * Directory of system font files on the machine running the test; the test reads them
     * directly.
     */
    private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";

    @Test
    public void sendsPreferredFamilyElseFamilyAndNothingForNonFonts() throws Exception {
        final File cut = File.createTempFile("cut", ".ttf");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            // Keeps only the first 400 bytes of a real font, so the file starts like a font but
            // ends early.
            out.write(Arrays.copyOf(Files.readAllBytes(new File(FONTS + "DejaVuSansMono.ttf").toPath()), 400));
        }
        final File text = File.createTempFile("text", ".ttf");
        Files.write(text.toPath(), "not a font at all".getBytes("UTF-8"));
        // messages is a static list shared across tests, so it is cleared before the calls whose
        // output is asserted.
        UnityPlayer.messages.clear();

        MainActivity.GetChineseFontName(FONTS + "DejaVuSansCondensed.ttf", "UI", "OnFont");
        MainActivity.GetChineseFontName(FONTS + "DejaVuSansMono.ttf", "UI", "OnFont");
        MainActivity.GetChineseFontName(cut.getPath(), "UI", "OnFont");
        MainActivity.GetChineseFontName(text.getPath(), "UI", "OnFont");
        MainActivity.GetChineseFontName(FONTS + "missing.ttf", "UI", "OnFont");

        // The condensed face is expected to report the broader family name, which shows that the
        // preferred family wins over the face's own family name.
        assertEquals(Arrays.asList("UI.OnFont(DejaVu Sans)", "UI.OnFont(DejaVu Sans Mono)"), UnityPlayer.messages);
    }
}
