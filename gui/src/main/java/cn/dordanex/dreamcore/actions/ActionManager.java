package cn.dordanex.dreamcore.actions;

import cn.dordanex.dreamcore.DreamPlugin;
import cn.dordanex.dreamcore.util.ColorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 动作管理器. An action string is "[name] argument"; each registered name turns its argument into
 * an action.
 */
public class ActionManager {
   private final DreamPlugin plugin;
   private final BukkitScheduler scheduler;
   private final Map<String, Function<String, IAction>> actions = new HashMap<>();

   public ActionManager(@NotNull DreamPlugin plugin, @NotNull BukkitScheduler scheduler) {
      this.plugin = plugin;
      this.scheduler = scheduler;
   }

   /**
    * A delay does nothing itself; run() hands the actions after it to the scheduler.
    */
   private record DelayAction(long ticks) implements IAction {
      @Override
      public void run(@NotNull Player player, @Nullable Map<String, Object> variables, @NotNull UnaryOperator<String> placeholderParser) {
      }
   }

   public void registerBuiltIn() {
      Server server = this.plugin.getServer();
      this.actions.put("message", arg -> (player, variables, parser) ->
         player.sendMessage(ColorHelper.parse(fill(arg, variables, parser))));
      this.actions.put("command", arg -> (player, variables, parser) ->
         player.performCommand(fill(arg, variables, parser)));
      this.actions.put("console", arg -> (player, variables, parser) ->
         server.dispatchCommand(server.getConsoleSender(), fill(arg, variables, parser)));
      this.actions.put("close", arg -> (player, variables, parser) -> player.closeInventory());
      this.actions.put("delay", arg -> {
         try {
            return new DelayAction(Long.parseLong(arg));
         } catch (NumberFormatException e) {
            return null;
         }
      });
   }

   /**
    * {key} is replaced by the variables' values first, then the placeholder parser is applied.
    */
   private static String fill(String argument, @Nullable Map<String, Object> variables, UnaryOperator<String> parser) {
      if (variables != null) {
         for (Map.Entry<String, Object> entry : variables.entrySet()) {
            argument = argument.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
         }
      }
      return parser.apply(argument);
   }

   /**
    * Null when no registered name leads the string.
    */
   @Nullable
   public IAction parse(@NotNull String actionString) {
      int end = actionString.indexOf(']');
      if (!actionString.startsWith("[") || end < 0) {
         return null;
      }
      Function<String, IAction> factory = this.actions.get(actionString.substring(1, end));
      return factory == null ? null : factory.apply(actionString.substring(end + 1).trim());
   }

   /**
    * The actions in order; strings that do not parse are skipped with a warning.
    */
   @NotNull
   public List<IAction> load(@NotNull List<String> actionStrings) {
      List<IAction> loaded = new ArrayList<>();
      for (String actionString : actionStrings) {
         IAction action = this.parse(actionString);
         if (action == null) {
            this.plugin.getLogger().warning("无法解析动作: " + actionString);
         } else {
            loaded.add(action);
         }
      }
      return loaded;
   }

   /**
    * Runs the actions in order. After a delay, the rest run that many ticks later.
    */
   public void run(@NotNull Player player, @NotNull List<IAction> actions, @Nullable Map<String, Object> variables, @NotNull UnaryOperator<String> placeholderParser) {
      for (int i = 0; i < actions.size(); i++) {
         if (actions.get(i) instanceof DelayAction delay) {
            List<IAction> rest = actions.subList(i + 1, actions.size());
            this.scheduler.runTaskLater(this.plugin, () -> this.run(player, rest, variables, placeholderParser), delay.ticks());
            return;
         }
         actions.get(i).run(player, variables, placeholderParser);
      }
   }
}
