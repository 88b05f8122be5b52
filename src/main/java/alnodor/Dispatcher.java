package alnodor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;

/**
 * Stand-in for the remote game server's command channel: there is no server, so a named command
 * is answered at once with an empty game state, handed to the game's result listener on the event thread.
 * It is also the model of the hand panel's rule and room picker.
 */
final class Dispatcher {
   static boolean flag;
   static boolean debugFlag;
   static boolean showText;
   /** The room entry that restricts nothing. */
   static final RoomConfig placeholder = new RoomConfig(0, "", true, 0, true);
   static final RoomConfig blankItem = placeholder;
   static final RoomConfig NO_CONFIG = placeholder;

   private final ResultCallback2 listener;
   private final Game game;
   private final List<RoomConfig> configs = new ArrayList<RoomConfig>();
   private JComboBox<String> combo;
   private RoomConfigRenderer renderer;
   private volatile RoomConfig panel = null;
   private volatile String currentName = null;
   Icon emptyIcon;
   Icon textIcon;

   Dispatcher(Game game, String argument, String name) {
      this.listener = game.createRoot();
      this.game = game;
      this.configs.add(null);
   }

   void dispatch() {
      new DeliverTask(this, new GameState2()).start();
   }

   static ResultCallback2 getListener(Dispatcher dispatcher) {
      return dispatcher.listener;
   }

   /** Whether this player plays here, with no server session attached. */
   boolean isLocal() {
      return !game.isConnected();
   }

   /** The rooms to pick from; null stands for no restriction. */
   List<RoomConfig> getConfigs() {
      return configs;
   }

   String loadSelection(long id) {
      return game.getPreferences().getString(Long.valueOf(id), null);
   }

   void saveSelection(long id, String title) {
      game.getPreferences().set(Long.valueOf(id), title);
   }

   RoomConfigRenderer getRenderer() {
      if (renderer == null) {
         renderer = new RoomConfigRenderer(this);
      }
      return renderer;
   }

   /** The name of the rule set submitted last, or null. */
   String getCurrentName() {
      return currentName;
   }

   /** The title of the room picked last. */
   String getStatus() {
      RoomConfig room = panel;
      return room == null ? placeholder.getTitle() : room.getTitle();
   }

   /** Offers the rule set to the table, then takes the seat in the room. */
   void submitRules(Move rules, RoomConfig room) {
      currentName = rules.getName();
      game.getListener().onGroupSelected(rules);
      EventQueue.invokeLater(new SelectionTask(this, room == null ? NO_CONFIG : room, System.currentTimeMillis()));
   }

   static Game getGame(Dispatcher dispatcher) {
      return dispatcher.game;
   }

   static Game gameOf(Dispatcher dispatcher) {
      return dispatcher.game;
   }

   static Game getApp(Dispatcher dispatcher) {
      return dispatcher.game;
   }

   /** The players to take the seat as: the default player. */
   static JComboBox<String> getCombo(Dispatcher dispatcher) {
      if (dispatcher.combo == null) {
         dispatcher.combo = new JComboBox<String>();
         dispatcher.combo.addItem(dispatcher.game.getPreferences().getString(Setting.DEFAULT_PLAYER_NAME, ""));
      }
      return dispatcher.combo;
   }

   static void setPanel(Dispatcher dispatcher, RoomConfig room) {
      dispatcher.panel = room;
   }
}
