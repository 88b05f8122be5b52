/*
 * Holds the loaded card entries and serves them by index or name, and also draws random indices;
 * most methods lock on this list. addCards fills it from an element's children, updateCard reloads
 * one entry in place, and refreshCard writes an entry back into the cache at its position. Because
 * getCard still answers for indices past the end, shuffledIndices may return more picks than there
 * are stored cards.
 */
package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CardList {

    private final Game flags;
    private final CacheBase source;
    private final List<CardEntry> cards = new ArrayList<>();

    public CardList(Game n, CacheBase source) {
        this.flags = n;
        this.source = source;
    }

    public synchronized CardEntry getCard(int idx) {
        // Out-of-range indices, including negatives, get a new entry built for that index rather
        // than an exception.
        if (idx >= 0 && idx < cards.size())
            return cards.get(idx);
        else
            return new CardEntry(idx);
    }

    public synchronized List<String> getCardNames() {
        List<String> names = new ArrayList<>();
        for (CardEntry card : cards) {
            names.add(card.getName());
        }
        return names;
    }

    public int size() {
        return cards.size();
    }

    public synchronized int indexOfCardName(String name) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getName().equals(name))
                return i;
        }
        return -1;
    }

    public synchronized Collection<Integer> shuffledIndices(int count) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            indices.add(i);
            // weighted cards are three times as likely to be picked
            if (cards.get(i).isWeighted()) {
                indices.add(i);
                indices.add(i);
            }
        }
        // Indices from size up to count are added once each, so the pool holds at least count
        // distinct values and the loop below ends. For example, two cards with card 1 weighted and
        // count 4 give the pool [0,1,1,1,2,3].
        for (int i = cards.size(); i < count; i++) {
            indices.add(i);
        }
        Collections.shuffle(indices, flags.getRandom());
        List<Integer> result = new ArrayList<>();
        int pos = 0;
        while (result.size() < count) {
            Integer idx = indices.get(pos);
            if (!result.contains(idx)) {
                result.add(idx);
            }
            pos++;
        }
        return result;
    }

    public synchronized void refreshCard(CardEntry card) {
        int idx = cards.indexOf(card);
        // A card that indexOf cannot find is skipped; a found card is written with its index and
        // stored under it.
        if (idx >= 0) {
            IndentedWriter s = source.openWriter();
            card.write(s, idx);
            source.storeIndexed(idx, s.finish());
        }
    }

    void addCards(ElementReader r) {
        for (ElementReader e : r.getChildren()) {
            CardEntry card = CardEntry.fromElement(flags, e, true);
            cards.add(card);
        }
    }

    void updateCard(int idx, ElementReader r) {
        if (idx >= 0 && idx < cards.size()) {
            cards.get(idx).load(r);
        }
    }
}
