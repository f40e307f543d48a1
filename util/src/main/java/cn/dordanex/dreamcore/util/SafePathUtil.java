/*
 * Resolves caller-given relative paths against a base directory and checks that the result stays
 * within it, throwing IllegalArgumentException when it does not.
 */
package cn.dordanex.dreamcore.util;

import java.io.File;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public final class SafePathUtil {
    private SafePathUtil() {
    }

    public static Path resolveInside(@NotNull Path baseDir, @NotNull String relativePath) {
        // Backslashes become slashes so Windows-style separators split segments on any platform;
        // the returned path keeps baseDir's relative or absolute form.
        Path out = baseDir.resolve(relativePath.replace('\\', '/')).normalize();
        Path base = baseDir.toAbsolutePath().normalize();
        // Reject paths that escape the base directory, e.g. via ".." segments or absolute paths
        if (!out.toAbsolutePath().normalize().startsWith(base)) {
            throw new IllegalArgumentException("非法路径: " + relativePath);
        }
        return out;
    }

    public static Path resolveInside(@NotNull File baseDir, @NotNull String relativePath) {
        return resolveInside(baseDir.toPath(), relativePath);
    }

    /**
     * The check compares whole path components, so a target equal to baseDir counts as inside,
     * while a sibling such as base2 next to base does not.
     */
    public static boolean isInside(@NotNull Path baseDir, @NotNull Path target) {
        Path base = baseDir.toAbsolutePath().normalize();
        Path normalizedTarget = target.toAbsolutePath().normalize();
        return normalizedTarget.startsWith(base);
    }
}
