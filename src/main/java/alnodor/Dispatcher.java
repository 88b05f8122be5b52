package alnodor;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;

/**
 * The command channel to the online game server (its stand-in is GameServer, compiled for the tests only): a named
 * command asks the server, through a {@link ServerLink}, for the state of the tables it holds, which is handed to the game's
 * result listener on the event thread (or the failure, when the server cannot be reached or its answer read).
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
      Thread thread = new Thread(() -> {
         GameState2 state = new GameState2();
         try {
            ServerLink link = new ServerLink(game);
            try {
               state.update(link.getTables());
            } finally {
               link.close();
            }
         } catch (IOException | RuntimeException e) {
            EventQueue.invokeLater(() -> listener.onResult(e));
            return;
         }
         new DeliverTask(this, state).start();
      });
      thread.setDaemon(true);
      thread.start();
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
