package city_list.lib.copy;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Spells Chinese text in pinyin without tones ("北京" gives "beijing"), for sorting and the A-Z
 * index. Other characters are kept. Uses the system's ICU transliterator (Android 10 and up); on
 * older systems the text is returned as it is.
 */
public class CharacterParser {

    private static CharacterParser characterParser;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (Exception e) {
                transliterator = null;
            }
        }
    }

    /**
     * The pinyin of the text.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            return chs;
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
