package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A saved game entry is written as the saved-games list writes it and read back as the list loads it. */
class SavedGameListTest {

    @Test
    void savedGameEntryReadsBackAsWritten() {
        SavedGameInfo evening = new SavedGameInfo("Evening table", 3, 2);
        evening.recordPlay();
        evening.recordPlay();
        SavedGameInfo quick = new SavedGameInfo("Quick game", 1, 0);

        IndentedWriter writer = new IndentedWriter(true);
        writer.writeEntry(null, "games");
        evening.writeTo(writer);
        quick.writeTo(writer);
        writer.closeEntry();
        List<Command> entries = new EntityParser(writer.finish()).parse().getChildren();

        SavedGameInfo back = SavedGameInfo.readFrom(entries.get(0));
        assertEquals(evening, back);
        assertEquals("Evening table", back.getName());
        assertEquals(2, back.getCount());
        assertEquals(evening.getLastPlayed(), back.getLastPlayed());
        assertEquals(quick, SavedGameInfo.readFrom(entries.get(1)));
    }
}
