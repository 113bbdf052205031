/*
 * Parses bonus certificate entries from an XML response and shows them in a list view under a
 * header. readResponseParams creates one BonusListItem for each BONUSINFO element, copies the
 * child values that are present, attaches check data and appends the item to bonusList.
 * loadListView reads the same list, so it shows items only after parsing has run. Each row is
 * titled with the amount plus a Russian plural unit and subtitled with the name and certificate
 * number.
 */
package ru.elmenia.protocol;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.R;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

public class CustomBonusListRequest extends CustomProtocolRequest {

    /**
     * One certificate; any field whose element is absent from the response keeps its empty or zero
     * default.
     */
    public class BonusListItem extends CustomCheckDataItem {
        public String bonusName = "";
        public String certificNum = "";
        public Double bonusAmount = (double) 0;
        public String mediaId = "";

        public String formatBonusAmount() {
            String sDecUnitText = "";
            String sValue = "";
            // Получаем единицу измерения
            Integer iRem = bonusAmount.intValue() % 10;
            if (iRem == 1)
                sDecUnitText = "бонус";
            else if ((iRem == 2) || (iRem == 3) || (iRem == 4))
                sDecUnitText = "бонуса";
            else if ((iRem == 0) || (iRem == 5) || (iRem == 6) || (iRem == 7) || (iRem == 8) || (iRem == 9))
                sDecUnitText = "бонусов";

            // Получаем число
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
            sValue = decimalFormat.format(bonusAmount);
            // Проверяем, что не хватает нулей для двух чисел после точки
            if (sValue.contains(",") && (sValue.split(",")[1].length() == 1)) {
                sValue = sValue + "0";
            }

            return sValue + " " + sDecUnitText;
        }

        /**
         * Two-line subtitle: the name, then the certificate number on its own line.
         */
        public String getComment() {
            return bonusName + "\nСертификат №" + certificNum;
        }
    }

    /**
     * Only ever appended to, so parsing a second response adds to the earlier items.
     */
    private ArrayList<BonusListItem> bonusList = new ArrayList<>();


    /**
     * A read-only view of the live list, so later parsing shows through it.
     */
    public List<BonusListItem> getBonusList() {
        return Collections.unmodifiableList(bonusList);
    }

    /**
     * This request sends no parameters.
     */
    @Override
    public void writeRequestParams(XMLItem item) {

    }

    @Override
    public void readResponseParams(XMLItem item) throws ParseException {
        List<XMLItem> infoList = item.findItemList("BONUSINFO");
        for(XMLItem infoItem : infoList) {
            BonusListItem bonusItem = new BonusListItem();

            XMLItem nameItem = infoItem.findItem("BONUSNAME");
            if (nameItem != null)
                bonusItem.bonusName = nameItem.value;

            XMLItem idItem = infoItem.findItem("CERTIFIC_NUM");
            if (idItem != null)
                bonusItem.certificNum = idItem.value;

            XMLItem amountItem = infoItem.findItem("AMOUNTRUB");
            if (amountItem != null)
                bonusItem.bonusAmount = Double.parseDouble(amountItem.value);

            XMLItem mediaItem = infoItem.findItem("MEDIAID");
            if (mediaItem != null)
                bonusItem.mediaId = mediaItem.value;

            // Check data from the same BONUSINFO element is attached before the item is stored.
            readCheckData(infoItem, bonusItem);
            bonusList.add(bonusItem);
        }
    }

    @Override
    public void loadListView(ExtendedList lvBonusList) {
        lvBonusList.add(new ExtendedListHeader("Список сертификатов"));
        for (BonusListItem bonusItem : bonusList) {
            // The image controller builds the fallback image from the bonus name with a
            // placeholder resource, and the remote image comes from the item's mediaId; the item
            // itself is the row's payload.
            lvBonusList.add(new ExtendedListImageItem(
                    bonusItem.formatBonusAmount(),
                    bonusItem.getComment(),
                    bonusItem,
                    getImageController().getLetterImage(bonusItem.bonusName, R.drawable.reserve_placeholder),
                    getMediaImageUrl(bonusItem.mediaId)
            ));
        }
    }

    @Override
    public String getMessageCode() {
        // This request supplies no message code.
        return null;
    }

    public CustomBonusListRequest(SchedController controller, ImageController imageController) {
        super(controller, imageController);
    }

}
