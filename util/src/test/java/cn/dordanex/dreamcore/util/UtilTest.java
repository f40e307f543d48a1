/*
 * Checks that SafePathUtil keeps resolved paths inside a base folder and that ColorHelper turns
 * '&' codes into '§' codes, with a JUnit temporary folder as the base.
 */
package cn.dordanex.dreamcore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {
    @TempDir
    Path base;

    @Test
    void resolveInsideKeepsPathsInTheBase() {
        assertEquals(base.resolve("menus/shop.yml"), SafePathUtil.resolveInside(base, "menus/./shop.yml"));
        assertEquals(base.resolve("shop.yml"), SafePathUtil.resolveInside(base.toFile(), "menus/../shop.yml"));

        assertThrows(IllegalArgumentException.class, () -> SafePathUtil.resolveInside(base, "../x"));
        assertThrows(IllegalArgumentException.class, () -> SafePathUtil.resolveInside(base, "menus\\..\\..\\x"));
        assertThrows(IllegalArgumentException.class, () -> SafePathUtil.resolveInside(base, "/etc/passwd"));
    }

    @Test
    void isInsideComparesWholeNames() {
        assertTrue(SafePathUtil.isInside(base, base.resolve("a/../b")));
        assertFalse(SafePathUtil.isInside(base, base.resolve("../x")));
        // A sibling folder whose name only starts with the base's name, such as base2, must not
        // count as inside, so whole names are compared rather than string prefixes.
        assertFalse(SafePathUtil.isInside(base, Path.of(base + "2", "x")));
    }

    @Test
    void colourCodesBecomeServerCodes() {
        // The upper-case L comes out lower-case, while &z, which is no code, and a trailing & stay
        // unchanged.
        assertEquals("§aGreen §lBold &z 5&", ColorHelper.parse("&aGreen &LBold &z 5&"));
        assertEquals("", ColorHelper.parse(null));
    }
}
