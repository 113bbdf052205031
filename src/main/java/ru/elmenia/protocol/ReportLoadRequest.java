/*
 * Describes a report download by overriding the query-string, path and file-name hooks of
 * CustomLoadRequest. docId and format are always sent. The date range and the patient codes are
 * added only when present. The save name is built from the report name, the dates and the format.
 */
package ru.elmenia.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.elmenia.medframework.SchedController;

public class ReportLoadRequest extends CustomLoadRequest
{
    public String docId = "";
    public String format = "html";
    public String reportName = "report";
    public Date bDate = null;
    public Date fDate = null;

    public String pcode = "";
    public String extPcode = "";

    public ReportLoadRequest(SchedController schedController, LoadRequestMode loadMode)
    {
        super(schedController, loadMode);
    }

    @Override
    public String getUrlParams()
    {
        String urlParams = "docId=" + docId + "&format=" + format;
        // The range is sent only when both ends are set, each as dd-MM-yyyy; a single date alone
        // is dropped.
        if (bDate != null && fDate != null)
            urlParams = urlParams + "&bdate=" + ViewDateFormat.format(bDate) + "&fdate=" + ViewDateFormat.format(fDate);
        if (pcode != null && !pcode.isEmpty())
            urlParams = urlParams + "&pcode=" + pcode;
        if (extPcode != null && !extPcode.isEmpty())
            urlParams = urlParams + "&extpcode=" + extPcode;
        return urlParams;
    }

    private final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public String getLoadFileName()
    {
        // The name is cut to its first 64 characters; with a range it becomes "<name> <bdate>
        // <fdate>.<format>", otherwise today's date is used, so the default "report" and "html"
        // give "report dd-MM-yyyy.html".
        if (bDate != null && fDate != null)
            return reportName.substring(0, Math.min(reportName.length(), 64)) +
                " " + ViewDateFormat.format(bDate) + " " + ViewDateFormat.format(fDate) +
                        "." + format;
        else
            return reportName.substring(0, Math.min(reportName.length(), 64)) +
                    " " + ViewDateFormat.format(new Date()) +
                    "." + format;
    }

    @Override
    public String getUrlExtraPath() {
        return "/api/report";
    }
}
