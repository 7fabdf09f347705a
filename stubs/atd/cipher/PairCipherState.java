// Stand-in for the code protector's runtime: the state that its pair-substitution string decoder shares.
package atd.cipher;

public final class PairCipherState {
    public int position;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
