// Stand-in for the Emojicon library (Emojicon), which no registry serves, with only the members
// this app calls.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
