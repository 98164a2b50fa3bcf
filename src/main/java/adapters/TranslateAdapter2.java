/*
 * Shows a list of TranslateContentBean records, each an original text with its translation, in a
 * RecyclerView, using a text-only row for one view type and a row with a TTS icon for every other
 * type. Callers change the list through addOrUpdate, setTtsState, removeItemsInRange, setItems and
 * setLocked. Each of these edits the shared items list or a flag and then notifies the adapter.
 * addOrUpdate and setTtsState send the "refreshContent" or "refreshTTS" payload, which the payload
 * overload of onBindViewHolder uses to redraw only part of a row. Taps on the TTS icon are passed
 * to the ItemListener with the row's id, translation, target language and current TTS state.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeResources;

import logging.Logger2;

import com.blankj.utilcode.util.GsonUtils;
import com.lorlania.inmolife.module_base.beans.TranslateContentBean;
import com.lorlania.inmolife.module_base.localdata.MMKVUtils;

import translate.IdRes;
import translate.LayoutIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.DrawableRes;

public class TranslateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Not read anywhere in this class.
     */
    public boolean enabled = true;
    public boolean bilingualControl = false;

    public static interface ItemListener {
        /**
         * setTTS receives the item's TTS state as it was when the icon was tapped, so the receiver
         * can decide whether to start or stop playback.
         */
        void onContentAction(int id, String translation, String targetLang, boolean setTTS);
    }

    // view type that is shown with the text-only holder
    public static int ownViewType;
    public ItemListener listener;
    public boolean showTts = false;
    /**
     * This is the live backing list: getItems returns it and setItems replaces it, so outside
     * changes to it must be followed by a notify call.
     */
    public List<TranslateContentBean> items = new ArrayList<>();
    /**
     * When true, the TTS icon is disabled and not clickable after the next full bind; setLocked
     * triggers that bind for all rows.
     */
    public boolean locked = false;

    public TranslateAdapter2(Context context, boolean showTts, ItemListener listener) {
        this.showTts = showTts;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Matches on id, so ids are expected to be unique. For ids [3, 5], adding id 5 copies its
     * translation and content into index 1 and sends "refreshContent" for position 1. Adding id 7
     * appends it and sends notifyItemInserted(2). Other fields of an existing item, such as its
     * TTS state, are kept.
     */
    public synchronized void addOrUpdate(TranslateContentBean item){
        // An empty list takes a full refresh instead of an insert notification.
        if(items.size() == 0){
            items.add(item);
            notifyDataSetChanged();
            return;
        }
        for(int i=0; i<items.size(); i++){
            TranslateContentBean item1 = items.get(i);
            if(item1.getId() == item.getId()){
                item1.setTranslation(item.getTranslation());
                item1.setContent(item.getContent());
                notifyItemChanged(i, "refreshContent");
                return;
            }
        }
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public List<TranslateContentBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type value chooses the holder in onCreateViewHolder: a type equal to ownViewType
        // gets a TextViewHolder, any other type gets a TtsViewHolder.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TranslateContentBean item = items.get(position);
        // Reads the stored flag, defaulting to false.
        bilingualControl = MMKVUtils.INSTANCE.getBoolean("key_bilingual_control", false);
        if(holder instanceof TextViewHolder){
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.contentText.setText(item.getContent());
            viewHolder.translationText.setText(item.getTranslation());
        } else if(holder instanceof TtsViewHolder){
            TtsViewHolder viewHolder = (TtsViewHolder) holder;
            viewHolder.contentText.setText(item.getContent());
            viewHolder.translationText.setText(item.getTranslation());
            // showTts is fixed at construction, so the icon is either shown on every TTS row or on
            // none.
            viewHolder.ttsIcon.setVisibility(showTts ? View.VISIBLE : View.GONE);

            // A holder is reused for other items, so both branches must set the background and
            // animation state explicitly. Otherwise a recycled row could keep animating.
            if(item.isTtsState()){
                viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsAnimation));
                // The drawable loaded for the playing state must be an AnimationDrawable, or this
                // cast throws.
                viewHolder.ttsAnimation = (AnimationDrawable) viewHolder.ttsIcon.getBackground();
                // Makes the animation loop until it is stopped in the idle branch or by a later
                // bind.
                viewHolder.ttsAnimation.setOneShot(false);
                viewHolder.ttsAnimation.start();
            } else {
                viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsIdle));
                // Stops the animation left over from an earlier bind of this holder and clears the
                // reference, so a later idle bind does not stop it again.
                if(viewHolder.ttsAnimation != null){
                    viewHolder.ttsAnimation.stop();
                    viewHolder.ttsAnimation = null;
                }
            }
            // This full bind is the only place the locked flag reaches the icon; the payload paths
            // leave enabled and clickable as they were.
            viewHolder.ttsIcon.setEnabled(!locked);
            viewHolder.ttsIcon.setClickable(!locked);
            viewHolder.ttsIcon.setOnClickListener(view -> {
                onContentClick(item, view);
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the base implementation calls the two-argument onBindViewHolder, so the
        // whole row is rebound.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is checked. A payload other than the two known strings leaves
            // the row unchanged.
            Object o = payloads.get(0);
            if (o.toString().equals("refreshContent")) {
                TranslateContentBean item = items.get(position);
                bilingualControl = MMKVUtils.INSTANCE.getBoolean("key_bilingual_control", false);
                if(holder instanceof TextViewHolder){
                    TextViewHolder viewHolder = (TextViewHolder) holder;
                    viewHolder.contentText.setText(item.getContent());
                    viewHolder.translationText.setText(item.getTranslation());
                } else if(holder instanceof TtsViewHolder){
                    TtsViewHolder viewHolder = (TtsViewHolder) holder;
                    viewHolder.contentText.setText(item.getContent());
                    viewHolder.translationText.setText(item.getTranslation());
                    viewHolder.ttsIcon.setVisibility(showTts ? View.VISIBLE : View.GONE);
                    // Same listener call as the full bind, through onContentRefreshClick. The
                    // closure now holds the item as it was at this bind.
                    viewHolder.ttsIcon.setOnClickListener(view -> {
                        onContentRefreshClick(item, view);
                    });

                    if(item.isTtsState()){
                        viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsAnimation));
                        viewHolder.ttsAnimation = (AnimationDrawable) viewHolder.ttsIcon.getBackground();
                        viewHolder.ttsAnimation.setOneShot(false);
                        viewHolder.ttsAnimation.start();
                    } else {
                        viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsIdle));
                        if(viewHolder.ttsAnimation != null){
                            viewHolder.ttsAnimation.stop();
                            viewHolder.ttsAnimation = null;
                        }
                    }
                }
            } else if(o.toString().equals("refreshTTS")){
                // A text-only row has no icon, so this payload is ignored for it.
                if (holder instanceof TtsViewHolder) {
                    TranslateContentBean item = items.get(position);
                    if (item.isTtsState()) {
                        TtsViewHolder viewHolder = (TtsViewHolder) holder;
                        viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsAnimation));
                        viewHolder.ttsAnimation = (AnimationDrawable) viewHolder.ttsIcon.getBackground();
                        viewHolder.ttsAnimation.setOneShot(false);
                        viewHolder.ttsAnimation.start();
                    } else {
                        TtsViewHolder viewHolder = (TtsViewHolder) holder;
                        viewHolder.ttsIcon.setBackground(ThemeResources.getDrawable(context, DrawableRes.ttsIdle));
                        if(viewHolder.ttsAnimation != null){
                            viewHolder.ttsAnimation.stop();
                            viewHolder.ttsAnimation = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * The view argument is not used. The arguments are read from the item when the tap happens, so
     * a TTS state changed in place by setTtsState is reported as current.
     */
    public final void onContentClick(TranslateContentBean item, View view) {
        if(this.listener != null){
            listener.onContentAction(item.getId(), item.getTranslation(),
                    item.getLanguageTo(), item.isTtsState());
        }
    }

    public final void onContentRefreshClick(TranslateContentBean item, View view) {
        if(this.listener != null){
            listener.onContentAction(item.getId(), item.getTranslation(),
                    item.getLanguageTo(), item.isTtsState());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // ownViewType is static and is 0 until assigned, so every adapter instance shares the same
        // rule for which type gets the text-only layout.
        if(viewType == ownViewType){
            View contentView = inflater.inflate(LayoutIds.itemText, parent, false);
            TextViewHolder holder = new TextViewHolder(contentView);
            return holder;
        }else {
            View contentView = inflater.inflate(LayoutIds.itemTts, parent, false);
            TtsViewHolder holder = new TtsViewHolder(contentView);
            return holder;
        }
    }

    /**
     * Removes every item whose start time is at or after startRecordTime, unless the item is
     * flagged as a phone event; endRecordTime plays no part. startRecordTime must not be null,
     * because it is unboxed in the comparison. For example, with start 100, items starting at 90,
     * 100 and 150 keep only the 90 one, plus any phone items.
     */
    public void removeItemsInRange(Long startRecordTime, Long endRecordTime) {

        Logger2.log("devtest, startRecordTime:" + startRecordTime + ", endRecordTime:" + endRecordTime);
        Logger2.log("devtest, removeLastItem result:" + GsonUtils.toJson(getItems()));

        if (!getItems().isEmpty()) {
            long recordStartTime;
            boolean isPhoneEvent;
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would raise during a for-each loop.
            Iterator<TranslateContentBean> iterator = getItems().iterator();
            while (iterator.hasNext()) {
                TranslateContentBean item = iterator.next();
                 recordStartTime = item.getStartRecordTime();
                 isPhoneEvent = item.isPhone(); //是否手机事件
                if (recordStartTime >= startRecordTime && !isPhoneEvent) {
                    iterator.remove();
                }
            }
            // Removals can be spread across the list, so one full refresh is used instead of
            // per-position notifications.
            notifyDataSetChanged();
        }
    }

    /**
     * The given list is stored as it is, not copied, so the caller and the adapter share it from
     * now on.
     */
    public void setItems(List<TranslateContentBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setBilingualControl(boolean bilingualControl) {
        this.bilingualControl = bilingualControl;
        notifyDataSetChanged();
    }

    /**
     * Updates only the first item with a matching id, and sends "refreshTTS" so only that row's
     * icon is redrawn. An id with no match changes nothing.
     */
    public void setTtsState(boolean aTrue, int id) {
        for (int i=0; i<items.size(); i++){
            TranslateContentBean item = items.get(i);
            if(item.getId() == id){
                item.setTtsState(aTrue);
                notifyItemChanged(i, "refreshTTS");
                break;
            }
        }

    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyDataSetChanged();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder{
        public View container;
        public TextView contentText;
        public TextView translationText;

        /**
         * The three views are looked up once here so each bind can reuse them.
         */
        public TextViewHolder(View itemView){
            super(itemView);
            this.container = itemView.findViewById(IdRes.textContainer);
            this.contentText = itemView.findViewById(IdRes.textContent);
            this.translationText = itemView.findViewById(IdRes.textTranslation);
        }
    }

    /**
     * Holder for items that carry a TTS playback icon.
     */
    public static class TtsViewHolder extends RecyclerView.ViewHolder{
        public View container;
        public ImageView ttsIcon;
        public TextView contentText;
        public TextView translationText;
        public AnimationDrawable ttsAnimation;

        /**
         * Every bind reaches ttsIcon, so the inflated TTS layout must contain a view with
         * IdRes.ttsIcon, or binding throws a NullPointerException.
         */
        public TtsViewHolder(View itemView){
            super(itemView);
            this.container = itemView.findViewById(IdRes.ttsContainer);
            this.ttsIcon = itemView.findViewById(IdRes.ttsIcon);
            this.contentText = itemView.findViewById(IdRes.ttsContent);
            this.translationText = itemView.findViewById(IdRes.ttsTranslation);
        }
    }
}
