/*
 * Checks GzipUtil round trips and DimenUtils conversions under Robolectric, with the density taken
 * from the configured qualifier.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvalio.gamesdk.paint.DimenUtils;
import com.ixvalio.gamesdk.paint.GzipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void gzipRoundTripsAndGivesNullForNothing() {
        String stroke = "{\"lineColor\":\"#000000\",\"spots\":[[1.5,2]],\"word\":\"画\"}";
        String packed = GzipUtil.compress(stroke);
        assertEquals(stroke, GzipUtil.uncompress(packed));
        // Packed text contains no line break, so it fits inside one JSON string, as the paint
        // tests use it.
        assertEquals(-1, packed.indexOf('\n'));
        // Empty or null input gives null rather than packed text.
        assertNull(GzipUtil.compress(""));
        assertNull(GzipUtil.compress(null));
        assertNull(GzipUtil.uncompress(""));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dimensionsFollowTheScreenDensity() {
        // hdpi gives a density of 1.5: 3 dp is 4.5 px, and the int form gives 4, so it does not
        // round 4.5 up. Likewise 2 sp is 3 px, and 5 sp, which is 7.5, becomes 7.
        assertEquals(4.5f, DimenUtils.dp2px(3), 0.001f);
        assertEquals(4, DimenUtils.dp2pxInt(3));
        assertEquals(3f, DimenUtils.sp2px(2), 0.001f);
        assertEquals(7, DimenUtils.sp2pxInt(5));
    }
}
