/*
 * Exercises PaletteStreamDecoder, PaletteResourceEncoder and PaletteTarget through Glide's
 * ResourceDecoder, ResourceEncoder and Target interfaces. Images are in-memory PNGs of solid
 * vertical stripes, so each stripe colour is known to land on a given custom target. A stream is
 * either a serialised palette, recognised by a zero first byte, or an image passed to the bitmap
 * decoder. The tests cover both paths, a round trip through the encoder, and the failure messages.
 * LEGACY graphics mode keeps pixel values identical on any machine.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** Drives the palette classes through Glide's own interfaces, as Glide calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // real PNG pixels on every machine (no native runtime needed)
@SuppressWarnings({"unchecked", "rawtypes"})
public class PaletteTest {
    // The eight custom targets, in the order a decoded palette must report them.
    private static final android.support.v7.graphics.Target[] TARGETS = {CustomTargets.FIRST, CustomTargets.SECOND, CustomTargets.THIRD,
            CustomTargets.FOURTH, CustomTargets.FIFTH, CustomTargets.SIXTH, CustomTargets.SEVENTH, CustomTargets.EIGHTH};

    /** The image decoder a caller hands in: BitmapFactory, failing on data that is no image. */
    private final ResourceDecoder<InputStream, Bitmap> bitmaps = new ResourceDecoder<InputStream, Bitmap>() {
        @Override
        public Resource<Bitmap> decode(InputStream source, int width, int height) throws IOException {
            // decodeStream returns null for bytes it cannot read. That null becomes the "not an
            // image" IOException that the failure test expects.
            Bitmap bitmap = BitmapFactory.decodeStream(source);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return new SimpleResource<>(bitmap);
        }

        @Override
        public String getId() {
            return "bitmaps";
        }
    };
    // The decoder under test is given both readers: the serialised-palette decoder and the bitmap
    // decoder above.
    private final ResourceDecoder<InputStream, Palette> decoder = new PaletteStreamDecoder(new SerializedPaletteDecoder(), bitmaps);

    /** A PNG of 4x16 stripes, one per colour. */
    private static byte[] png(int... colours) {
        // Each colour gets a column 4 pixels wide, so four colours make a 16x16 image and one
        // colour makes a 4x16 image.
        Bitmap bitmap = Bitmap.createBitmap(4 * colours.length, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < 16; y++) {
                // x / 4 picks the stripe. For example, x = 5 gives index 1, so columns 4 to 7 take
                // the second colour.
                bitmap.setPixel(x, y, colours[x / 4]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels equal the given colours exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Palette decode(byte[] data) throws IOException {
        // Calls the decoder as Glide would, with a requested size, and unwraps the palette from
        // the returned Resource.
        return decoder.decode(new ByteArrayInputStream(data), 100, 100).get();
    }

    // The four colours differ in hue and lightness, so each one lands on its own target in the
    // assertions below.
    private static final int DARK_RED = 0xFF800000, BLUE = 0xFF4040F8, DARK_GREY = 0xFF303030, LIGHT_GREY = 0xFFB8B8B8;

    @Test
    public void imageGivesPaletteForTheEightTargets() throws IOException {
        Palette palette = decode(png(DARK_RED, BLUE, DARK_GREY, LIGHT_GREY));
        // All eight targets are listed even though some of them get no swatch.
        assertEquals(Arrays.asList(TARGETS), palette.getTargets());
        assertEquals(DARK_RED, palette.getSwatchForTarget(CustomTargets.FIRST).getRgb());
        assertEquals(BLUE, palette.getSwatchForTarget(CustomTargets.THIRD).getRgb());
        assertEquals(DARK_GREY, palette.getSwatchForTarget(CustomTargets.FIFTH).getRgb());
        assertEquals(LIGHT_GREY, palette.getSwatchForTarget(CustomTargets.SEVENTH).getRgb());
        // No colour in this image suits SECOND, so the lookup yields null rather than the nearest
        // swatch.
        assertNull(palette.getSwatchForTarget(CustomTargets.SECOND));

        // Black is filtered out on the first build; the second build, without filters, finds it
        Palette black = decode(png(Color.BLACK));
        // The palette from the retry still reports all eight targets.
        assertEquals(Arrays.asList(TARGETS), black.getTargets());
        assertEquals(Color.BLACK, black.getSwatchForTarget(CustomTargets.FIFTH).getRgb());
    }

    @Test
    public void paletteRoundTripsThroughEncoderAndDecoders() throws IOException {
        Palette palette = decode(png(DARK_RED, BLUE, DARK_GREY, LIGHT_GREY));
        ResourceEncoder<Palette> encoder = new PaletteResourceEncoder(new SerializedPaletteEncoder());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode returns true once the palette is written. The first byte must be the zero marker
        // that lets the decoder tell a serialised palette from an image.
        assertTrue(encoder.encode(new SimpleResource<>(palette), out));
        assertEquals(0, out.toByteArray()[0]);

        // Feeding the encoded bytes back through the same decoder takes the serialised path, not
        // the image path.
        Palette back = decode(out.toByteArray());
        // Swatches, targets and each target's chosen swatch must all survive, so the target
        // assignments are carried through, not only the swatch list.
        assertEquals(palette.getSwatches(), back.getSwatches());
        assertEquals(palette.getTargets(), back.getTargets());
        for (android.support.v7.graphics.Target target : TARGETS) {
            assertEquals(palette.getSwatchForTarget(target), back.getSwatchForTarget(target));
        }
    }

    @Test
    public void streamWithNeitherMarkerNorImageFails() {
        // With invalid data disallowed, Robolectric's BitmapFactory returns null for non-image
        // bytes instead of a placeholder bitmap. Without that, the image path could not fail.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // no marker: the image path, where the image decoder refuses it (an empty stream too)
        for (byte[] data : new byte[][] {"text".getBytes(), new byte[0]}) {
            try {
                decode(data);
                fail();
            } catch (IOException expected) {
                // The message is the one thrown by the bitmaps decoder above, so the decoder
                // passes the image decoder's failure through unchanged.
                assertEquals("not an image", expected.getMessage());
            }
        }
        // marker but no palette behind it
        try {
            // A zero first byte selects the palette path. The bytes after it are no palette, so
            // the failure comes from the palette reader, not the image decoder.
            decode(new byte[] {0, 1, 2});
            fail();
        } catch (IOException expected) {
            assertEquals("Cannot read palette", expected.getMessage());
        }
    }

    @Test
    public void paletteTargetHandsPaletteToListener() throws IOException {
        Palette palette = decode(png(DARK_RED, BLUE));
        // A one-element array lets the anonymous listener record what it receives.
        final Palette[] delivered = new Palette[1];
        Target target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteReady(Palette p) {
                delivered[0] = p;
            }

            @Override
            public void onPaletteReadyAt(Palette p, int index) {
            }
        });
        final int[] size = new int[2];
        // The callback must run before getSize returns, because the assertion right after it reads
        // the recorded size.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        // SIZE_ORIGINAL on both sides asks Glide for the full-size resource, with no view layout
        // needed.
        assertArrayEquals(new int[] {Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);
        target.onResourceReady(palette, NoAnimation.get());
        // The listener must receive the very instance passed in, not a copy.
        assertSame(palette, delivered[0]);
    }
}
