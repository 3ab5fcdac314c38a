package app.game;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;

/**
 * 초기 관계를 정한다.<p>
 *
 * {@link #TOTAL_WAR}: 모든 국가가 서로 전쟁을 하는 상태로 시작한다.<br>
 * {@link #TOTAL_PEACE}: 모든 국가가 서로 평화 상태로 시작한다.<br>
 * {@link #TOTAL_ALLIES}: 모든 국가가 서로 동맹을 맺은 상태로 시작한다.<br>
 * {@link #TOTAL_CEASEFIRE_1}: 1턴 동안의 휴전.<br>
 * {@link #TOTAL_CEASEFIRE_2}: 2턴 동안의 휴전.<br>
 * {@link #TOTAL_CEASEFIRE_3}: 3턴 동안의 휴전.<br>
 * {@link #TOTAL_CEASEFIRE_4}: 4턴 동안의 휴전.<br>
 * {@link #TOTAL_CEASEFIRE_5}: 5턴 동안의 휴전.
 *
 */

public enum StartingRelations {
    TOTAL_WAR("TotalWar[i18n]: Total War", "TotalWarHelpETC[i18n]: If enabled, all nations start off at war with each other when the game begins." , -1),
    TOTAL_PEACE("TotalPeace[i18n]: Total Peace", "TotalPeaceHelpETC[i18n]: If enabled, all nations start off at peace with each other when the game begins." , -1),
    TOTAL_ALLIES("TotalAllAllies[i18n]: All Allies", "TotalAllAlliesHelpETC[i18n]: If enabled, all nations start off with an alliance with each other when the game begins." , -1),
    /**
     * The ceasefire entries share one text and substitute ceasefireTurns for {0}; the -1 on the
     * others is a no-ceasefire marker.
     */
    TOTAL_CEASEFIRE_1("TotalCeasefireXTurn[i18n]: Ceasefire - {0} Turn", "TotalCeasefire1TurnHelpETC[i18n]: If enabled, all nations start off with an {0}-turn ceasefire." , 1),
    TOTAL_CEASEFIRE_2("TotalCeasefireXTurn[i18n]: Ceasefire - {0} Turn", "TotalCeasefire1TurnHelpETC[i18n]: If enabled, all nations start off with an {0}-turn ceasefire." , 2),
    TOTAL_CEASEFIRE_3("TotalCeasefireXTurn[i18n]: Ceasefire - {0} Turn", "TotalCeasefire1TurnHelpETC[i18n]: If enabled, all nations start off with an {0}-turn ceasefire." , 3),
    TOTAL_CEASEFIRE_4("TotalCeasefireXTurn[i18n]: Ceasefire - {0} Turn", "TotalCeasefire1TurnHelpETC[i18n]: If enabled, all nations start off with an {0}-turn ceasefire." , 4),
    TOTAL_CEASEFIRE_5("TotalCeasefireXTurn[i18n]: Ceasefire - {0} Turn", "TotalCeasefire1TurnHelpETC[i18n]: If enabled, all nations start off with an {0}-turn ceasefire." , 5);
    
    public final String title;
    public final String helpText;
    public final int ceasefireTurns;
    
    StartingRelations(String title, String helpText, int ceasefireTurns) {
        /*
         * 초기 관계의 제목, 설명, 휴전 기간을 받는다.
         */
        this.title = title;
        this.helpText = helpText;
        this.ceasefireTurns = ceasefireTurns;
    }
    
    /**
     * Only the help text is formatted with ceasefireTurns; title is returned as stored.
     */
    public final String formatHelp() {
        /*
         * 초기 관계가 가진 설명, 휴전 기간을 로케일에 맞게 변환하여 반환한다.
         */
        
        
        var locale = SupportedLocale.getDefault();
        // For the non-ceasefire entries the argument is -1, which their texts have no {0} to show.
        Object[] arguments = new Object[]{this.ceasefireTurns};
        return Translations.translateWithFormat(locale, this.helpText, arguments);
    }
    
    /**
     * Cached once, because values() builds a new array on each call.
     */
    public static final StartingRelations[] VALUES = StartingRelations.values();
    
    public static final StartingRelationsSerializer SERIALIZER = new StartingRelationsSerializer();
    
    public static final class StartingRelationsSerializer extends Serializer {
        /**
         * 초기 관계를 읽어온다.
         */
        @Override
        final public Object readObject(LookaheadReader reader, int i) {
            // The stored byte is the ordinal, so adding, removing or reordering constants changes
            // what old data decodes to. A byte outside the array range throws
            // ArrayIndexOutOfBoundsException.
            return StartingRelations.VALUES[reader.readByte()];
        }
    
        /**
         * 시리얼라이저의 버전을 리턴합니다
         */
        @Override
        final public int version() {
            return 1;
        }
    
        /**
         * 초기 관계를 작성합니다.
         */
        @Override
        final public void writeObject(ControlWriter writer, Object value) {
            // Ordinal cast to byte; there are 8 constants, far below the byte limit. A null value
            // throws NullPointerException.
            writer.writeByte((byte)((StartingRelations) value).ordinal());
        }
    }
}
