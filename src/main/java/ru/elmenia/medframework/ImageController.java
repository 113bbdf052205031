/*
 * Picks drawable resource ids for display: a letter tile chosen by a text's first character, and a
 * weekday tile chosen by the day of the week of a date, each with a fallback when nothing matches.
 */
package ru.elmenia.medframework;

import java.util.Calendar;
import java.util.Date;

public class ImageController {

    /**
     * Only the first character is compared, and only against uppercase Cyrillic letters;
     * lowercase, Latin, digits, and letters without a case here such as 'Й' or 'Ё' keep
     * defaultImageId. For example, "Мария" gives letter_rus_m, while "мария" returns the default.
     * An empty text also returns the default, but a null text throws on isEmpty.
     */
    public int getLetterImage(String text, int defaultImageId) {
        int result = defaultImageId;
        if (!text.isEmpty()) {
            char letter = text.charAt(0);
            switch (letter) {
                case 'А':
                    result = R.drawable.letter_rus_a;
                    break;
                case 'Б':
                    result = R.drawable.letter_rus_b;
                    break;
                case 'В':
                    result = R.drawable.letter_rus_v;
                    break;
                case 'Г':
                    result = R.drawable.letter_rus_g;
                    break;
                case 'Д':
                    result = R.drawable.letter_rus_d;
                    break;
                case 'Е':
                    result = R.drawable.letter_rus_e;
                    break;
                case 'Ж':
                    result = R.drawable.letter_rus_zh;
                    break;
                case 'З':
                    result = R.drawable.letter_rus_z;
                    break;
                case 'И':
                    result = R.drawable.letter_rus_i;
                    break;
                case 'К':
                    result = R.drawable.letter_rus_k;
                    break;
                case 'Л':
                    result = R.drawable.letter_rus_l;
                    break;
                case 'М':
                    result = R.drawable.letter_rus_m;
                    break;
                case 'Н':
                    result = R.drawable.letter_rus_n;
                    break;
                case 'О':
                    result = R.drawable.letter_rus_o;
                    break;
                case 'П':
                    result = R.drawable.letter_rus_p;
                    break;
                case 'Р':
                    result = R.drawable.letter_rus_r;
                    break;
                case 'С':
                    result = R.drawable.letter_rus_s;
                    break;
                case 'Т':
                    result = R.drawable.letter_rus_t;
                    break;
                case 'У':
                    result = R.drawable.letter_rus_u;
                    break;
                case 'Ф':
                    result = R.drawable.letter_rus_f;
                    break;
                case 'Х':
                    result = R.drawable.letter_rus_h;
                    break;
                case 'Ц':
                    result = R.drawable.letter_rus_c;
                    break;
                case 'Ч':
                    result = R.drawable.letter_rus_ch;
                    break;
                case 'Ш':
                    result = R.drawable.letter_rus_sh;
                    break;
                case 'Щ':
                    result = R.drawable.letter_rus_sh;
                    break;
                case 'Э':
                    result = R.drawable.letter_rus_je;
                    break;
                case 'Ю':
                    result = R.drawable.letter_rus_yu;
                    break;
                case 'Я':
                    result = R.drawable.letter_rus_ya;
                    break;
            }
        }
        return result;
    }

    /**
     * The caller's calendar is reused and its time is overwritten with the date, so its time zone
     * decides the weekday. A date that falls on a Monday in that zone gives weekday_monday. A null
     * date leaves the calendar untouched and returns schedule_placeholder.
     */
    public int getWeekDayImage(Date date, Calendar calendar) {
        int result = R.drawable.schedule_placeholder;
        if (date != null) {
            calendar.setTime(date);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    result = R.drawable.weekday_sunday; // Воскресенье
                    break;
                case Calendar.MONDAY:
                    result = R.drawable.weekday_monday; // Понедельник
                    break;
                case Calendar.TUESDAY:
                    result = R.drawable.weekday_tuesday; // Вторник
                    break;
                case Calendar.WEDNESDAY:
                    result = R.drawable.weekday_wednesday; // Среда
                    break;
                case Calendar.THURSDAY:
                    result = R.drawable.weekday_thursday; // Четверг
                    break;
                case Calendar.FRIDAY:
                    result = R.drawable.weekday_friday; // Пятница
                    break;
                case Calendar.SATURDAY:
                    result = R.drawable.weekday_saturday; // Суббота
                    break;
            }
        }
        return result;
    }
}
