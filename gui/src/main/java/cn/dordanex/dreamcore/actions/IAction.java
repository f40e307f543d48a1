package cn.dordanex.dreamcore.actions;

import java.util.Map;
import java.util.function.UnaryOperator;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One parsed action, such as "[message] hello", run for a player.
 */
@FunctionalInterface
public interface IAction {

   void run(@NotNull Player player, @Nullable Map<String, Object> variables, @NotNull UnaryOperator<String> placeholderParser);
}
