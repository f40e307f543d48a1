/*
 * Runs configured action strings for one player through its own ActionManager, which is built with
 * the plugin's scheduler and has the built-in actions registered at construction. A single string
 * is parsed and run at once with the placeholder parser, while a list is loaded and run as a batch
 * with optional variables. Single strings starting with [open] are refused, so the caller can open
 * another GUI itself.
 */
package cn.dordanex.dreamcore.gui;

import cn.dordanex.dreamcore.DreamPlugin;
import cn.dordanex.dreamcore.actions.ActionManager;
import cn.dordanex.dreamcore.actions.IAction;

import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionExecutor {
   private final DreamPlugin plugin;
   private final Player player;
   private final UnaryOperator<String> placeholderParser;
   private final ActionManager actionManager;

   public ActionExecutor(@NotNull DreamPlugin plugin, @NotNull Player player) {
      this(plugin, player, null);
   }

   public ActionExecutor(@NotNull DreamPlugin plugin, @NotNull Player player, @Nullable UnaryOperator<String> placeholderParser) {
      this.plugin = plugin;
      this.player = player;
      // A null parser becomes identity, so later calls never need a null check.
      this.placeholderParser = placeholderParser != null ? placeholderParser : UnaryOperator.identity();
      this.actionManager = new ActionManager(plugin, plugin.getScheduler());
      this.actionManager.registerBuiltIn();
   }

   /**
    * Returns true only when the string parsed into an action that was then run; null, empty,
    * [open] or unparseable strings give false, and ConfigGui then handles them itself.
    */
   public boolean execute(@Nullable String actionString) {
      if (actionString == null || actionString.isEmpty()) {
         return false;
      }

      if (actionString.startsWith("[open]")) {
         return false;
      }

      var action = this.actionManager.parse(actionString);
      if (action != null) {
         action.run(this.player, null, this.placeholderParser);
         return true;
      }
      return false;
   }

   public void execute(@NotNull List<String> actionStrings) {
      this.execute(actionStrings, null);
   }

   /**
    * Unlike the single-string form, [open] entries are not filtered here; the whole list goes
    * straight to load.
    */
   public void execute(@NotNull List<String> actionStrings, @Nullable Map<String, Object> variables) {
      List<IAction> actions = this.actionManager.load(actionStrings);
      this.actionManager.run(this.player, actions, variables, this.placeholderParser);
   }

   @NotNull
   public ActionManager getActionManager() {
      return this.actionManager;
   }

   @NotNull
   public Player getPlayer() {
      return this.player;
   }

   @NotNull
   public DreamPlugin getPlugin() {
      return this.plugin;
   }
}
