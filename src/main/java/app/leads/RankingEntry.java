/*
 * Holds one ranking row; points is text and is parsed when shown.
 */
package app.leads;

public class RankingEntry{

    public String name, email, points;

    public RankingEntry() {
    }
}
