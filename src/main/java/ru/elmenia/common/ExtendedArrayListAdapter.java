/*
 * ListView adapter for a sticky-header list that renders the entries of an ExtendedList and hands
 * count, item lookup, header lookup and header ids over to it. A row's layout is the item's own
 * layout id when positive, or otherwise a default picked by the item's class. The view type
 * reported to the list is the ordinal of the item's RowType, so ListView only passes back a
 * recycled view from a row of the same RowType. getView then fills text, image, rating, price and
 * start time for the item kinds it recognizes, and getHeaderView fills one shared header layout
 * with the section name.
 */
package ru.elmenia.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.extended.ExtendedList;
import ru.elmenia.extended.ExtendedListEmptyItem;
import ru.elmenia.extended.ExtendedListHeader;
import ru.elmenia.extended.ExtendedListImageItem;
import ru.elmenia.extended.ExtendedListItem;
import ru.elmenia.extended.ExtendedListMenuItem;
import ru.elmenia.extended.ExtendedListShowMore;
import ru.elmenia.medcabinet.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public  class ExtendedArrayListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    private ExtendedList extendedList;

    public ExtendedArrayListAdapter(Context context, ExtendedList extendedList) {
        this.extendedList = extendedList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * getItemViewType returns RowType ordinals, so the count must equal the number of RowType
     * values to keep every type in 0..count-1 as ListView requires.
     */
    @Override
    public int getViewTypeCount() {
        // Count our separate Types
        return CustomExtendedListItem.RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // return the type as an integer
        return extendedList.getItem(position).getViewType().ordinal();
    }

    @Override
    public int getCount() {
        return extendedList.getCount();
    }

    @Override
    public Object getItem(int position) {
        return extendedList.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CustomExtendedListItem obj = extendedList.getItem(position);
        // Inflation happens only for a fresh row. A recycled convertView is reused as is, which
        // relies on rows of the same RowType also sharing a layout.
        if (convertView == null) {
            if (obj.getLayoutId() > 0) {
                convertView = mInflater.inflate(obj.getLayoutId(), parent, false);
            } else {
                // The first matching instanceof wins, and anything unmatched gets the plain item
                // layout.
                if (obj instanceof ExtendedListMenuItem) {
                    convertView = mInflater.inflate(R.layout.extended_layout_menu_item, parent, false);
                } else if (obj instanceof ExtendedListImageItem) {
                    convertView = mInflater.inflate(R.layout.extended_layout_image_item, parent, false);
                }  else if (obj instanceof ExtendedListEmptyItem) {
                    convertView = mInflater.inflate(R.layout.extended_layout_empty_item, parent, false);
                } else if (obj instanceof ExtendedListShowMore) {
                    convertView = mInflater.inflate(R.layout.extended_layout_show_more, parent, false);
                } else {
                    convertView = mInflater.inflate(R.layout.extended_layout_item, parent, false);
                }
            }
        }
        // Filling is a separate chain from inflation, so an item can match this block and the
        // image block below; both look up views in the same row.
        if (obj instanceof ExtendedListItem) {
            final TextView captionTextView = (TextView) convertView.findViewById(R.id.extended_list_content1);
            final TextView commentTextView = (TextView) convertView.findViewById(R.id.extended_list_content2);
            final ExtendedListItem extendedListItem = (ExtendedListItem) obj;
            captionTextView.setText(extendedListItem.captionText);
            commentTextView.setText(extendedListItem.commentText);

            // Bold for the selected row only, as rows are recycled.
            if (extendedListItem.getIsCurrentSelected()) {
                captionTextView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                captionTextView.setTypeface(Typeface.DEFAULT);
            }
        }
        // icon handler
        if (obj instanceof ExtendedListImageItem) {
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.extended_list_image);
            Picasso picassoInstance = PicassoCache.getPicassoInstance(convertView.getContext());
            // With a non-empty imageUrl the image is loaded through CircleTransform and shows the
            // placeholder until it arrives; otherwise the placeholder itself is loaded. imageUrl,
            // rateValue and priceValue must be non-null, since isEmpty is called on each.
            final ExtendedListImageItem imageItem = (ExtendedListImageItem) obj;
            // in case we have image for load
            if (!imageItem.imageUrl.isEmpty())
                picassoInstance
                        .load(imageItem.imageUrl)
                        .placeholder(imageItem.imagePlaceholder)
                        .transform(new CircleTransform())
                        .into(imageView);
            else
                picassoInstance
                        .load(imageItem.imagePlaceholder)
                        .into(imageView);
            // init rate value
            if (!imageItem.rateValue.isEmpty()) {
                ((TextView)convertView.findViewById(R.id.ratingTextView)).setText(
                        imageItem.rateValue
                );
                ((TextView)convertView.findViewById(R.id.ratingTextView)).setVisibility(View.VISIBLE);
                ((ImageView)convertView.findViewById(R.id.starImageView)).setVisibility(View.VISIBLE);
            } else if (convertView.findViewById(R.id.ratingTextView) != null) {
                ((TextView)convertView.findViewById(R.id.ratingTextView)).setVisibility(View.GONE);
                ((ImageView)convertView.findViewById(R.id.starImageView)).setVisibility(View.GONE);
            }
            // Rating and price follow the same rule. A non-empty value is shown, and the price
            // gets a ruble sign appended, so "500" becomes "500 ₽". An empty value hides the views
            // only if the layout has them, so a layout without these views works only while the
            // values stay empty.
            if (!imageItem.priceValue.isEmpty()) {
                ((TextView)convertView.findViewById(R.id.priceTextView)).setText(imageItem.priceValue+" ₽");
                ((TextView)convertView.findViewById(R.id.priceTextView)).setVisibility(View.VISIBLE);
            } else if (convertView.findViewById(R.id.priceTextView) != null) {
                ((TextView)convertView.findViewById(R.id.priceTextView)).setVisibility(View.GONE);
            }
            // The start time view is optional per layout and is filled only when present.
            TextView startTimeTextView = ((TextView) convertView.findViewById(R.id.extended_list_start_time));
            if(startTimeTextView != null){
            	startTimeTextView.setText(imageItem.startTime);
            }
            // make onitem click for image
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image forwards an item click for this row, with id 0 rather than
                    // getItemId, so the list's item-click listener fires as if the row itself were
                    // tapped; outside a ListView the tap does nothing.
                    if (parent instanceof ListView) {
                        ((ListView) parent).performItemClick(v, position, 0);
                    }
                }
            });
        } else if (obj instanceof ExtendedListEmptyItem) {
            // Empty items only set their message text.
            final TextView emptyTextView = (TextView) convertView.findViewById(R.id.extended_list_empty_text);
            ExtendedListEmptyItem extendedEmptyItem = (ExtendedListEmptyItem) obj;
            emptyTextView.setText(extendedEmptyItem.emptyText);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Every header uses the same layout. If the header item is not an ExtendedListHeader, a
        // recycled header keeps its previous text.
        final CustomExtendedListItem obj = extendedList.getHeaderItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.extended_layout_header, parent, false);
        }
        if (obj instanceof ExtendedListHeader) {
            final TextView textView = (TextView) convertView.findViewById(R.id.extended_header);
            textView.setText(((ExtendedListHeader)obj).name);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions that return the same id are grouped under one sticky header.
        return extendedList.getHeaderId(position);
    }
}
