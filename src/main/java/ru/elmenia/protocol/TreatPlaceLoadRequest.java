/*
 * Describes the download of one protocol's document. getUrlParams builds the query for the
 * /api/i25 path from the protocol, treatment and client codes plus the file format, and
 * getLoadFileName names the saved file from the protocol name, id and date.
 */
package ru.elmenia.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.elmenia.medframework.SchedController;

//Запрос получения описания приема
public class TreatPlaceLoadRequest extends CustomLoadRequest {

    public String pCode = "";
    public String protocolId = "";
    public String treatCode = "";
    //Шаблон имени файла
    public String protocolName = "med_history";
    /**
     * Defaults to the moment of construction, so a date left unset names the file with the current
     * day.
     */
    public Date protDate = new Date();
    //Код пациента в ЛПУ, на случай различия с кодом в МП
    public String extpCode = null;

    private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    //Формат файла
    public String format = "html";

    public TreatPlaceLoadRequest(SchedController controller, LoadRequestMode mode) {
        super(controller, mode);
    }

    @Override
    public String getUrlParams() {
        // extpcode is sent only when it is non-null and non-empty; values are concatenated as they
        // are, and title is always 0.
        if (extpCode == null || extpCode.isEmpty()) {
            return "protocolId=" + protocolId +
                    "&treatcode=" + treatCode +
                    "&pcode=" + pCode +
                    "&title=0" +
                    "&format=" + format;
        } else {
            return "protocolId=" + protocolId +
                    "&treatcode=" + treatCode +
                    "&pcode=" + pCode +
                    "&extpcode=" + extpCode +
                    "&title=0" +
                    "&format=" + format;
        }
    }

    @Override
    public String getLoadFileName() {
        //Название обрезается до 64 символов
        String title = protocolName.substring(0, Math.min(protocolName.length(), 64));
        // With protocolName 'med_history', protocolId '7' and format 'html', the name is
        // 'med_history 7 ' followed by the dd-MM-yyyy date and '.html'.
        return title + " " + protocolId + " " + ViewDateFormat.format(protDate) + "." + format;
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/i25";
    }
}
