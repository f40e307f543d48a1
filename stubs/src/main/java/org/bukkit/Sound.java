// Stand-in for the Bukkit API: the stand-in server plays no sound.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK
}
