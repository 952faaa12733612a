/*
 * Keeps an undo/redo log of editor steps as a list of Bundles, with count as a cursor over applied
 * steps and reducount as the number of undone steps still redoable. The add methods wrap component
 * data with a HistoryType and item reference and pass it to addStep, which first drops any redo
 * tail, then appends and caps the list. getLast moves the cursor back and getRLast moves it
 * forward, while countChanged and countRChanged report it to the listener. The list can be saved
 * to and restored from a Bundle keyed by index.
 */
package com.android.stickerLib.undo;

import android.os.Bundle;

import com.android.productcut.EditorActivity;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.commonFuncs;

import java.util.ArrayList;
import java.util.List;

public class History {
    /**
     * Keys inside each entry; HISTORY_KEEP_GOING marks a step that RedoAction chains straight into
     * the next one.
     */
    public static final String HISTORY_DATA = "histData";
    public static final String HISTORY_LAYOUT_ID = "histLayId";
    public static final String HISTORY_KEEP_GOING = "histKeepGoing";
    public static final String HISTORY_REFERENCE = "histRef";
    public static final String HISTORY_TYPE = "histType";
    public static final String HISTORY_GEOMETRY_ONLY = "histGeo";

    public static final int HISTORY_LIMIT = 150;
    /**
     * Set to count plus three random characters on each count report, so it changes even when
     * count does not; autoSaveDone copies it to lastSavedHash.
     */
    public String currentHash = null;
    public String currentRHash = null;

    public enum ComponentType {
        text,
        shape_edit,
        shape,
        multiple,
        bg,
        unspecified
    }

    public interface OnHistoryListener {
        void countChange(int p_count);
        void countChange(boolean backgroundSelected);
        void countRedoChange(int p_count, int rest);
    }

    public OnHistoryListener listener;

    public History(OnHistoryListener listener) {
        this.listener = listener;
    }

    public boolean shouldAutoSave() {
        return true;
    }

    public boolean groupingOn = false;
    public void endGrouping() {
        groupingOn = false;
    }

    public List<Bundle> history = new ArrayList<>();
    public List<Bundle> mRedohistory = new ArrayList<>();

    public String lastSavedHash = null;

    public void autoSaveDone() {
        lastSavedHash = currentHash;
    }
    /**
     * Cursor over history: entries below count are the applied ones, so history.get(count - 1) is
     * the latest, and every lookup at count - 1 needs count of at least 1.
     */
    public int count = 0;
    private void addStep(Bundle rData) {

        // A pending redo means the new step replaces the undone tail: size 5 with count 3 removes
        // entries 4 and 3 and leaves count 3, while count 0 clears the whole list.
        if (hasRedoHistory()) {

            if (history.size() > 0 && count == 0) {
                history.clear();
            } else {
                for (int i = history.size() - 1; i >= count; --i)
                    history.remove(i);
            }

            count = history.size();
            reducount = 0;
            EditorActivity.getInstance().updateRedoButtonEnabled(false);
        }
        if (groupingOn)
            rData.putBoolean(HISTORY_KEEP_GOING,true);

        history.add(rData);
        // Past HISTORY_LIMIT the oldest entry goes and every index shifts down, so count drops
        // too: size 151 with count 150 becomes size 150 and count 149, and the increment below
        // restores 150.
        if (history.size() > HISTORY_LIMIT) {
            history.remove(0);
            --count;
        }
        ++count;

        countChanged();
    }

    /**
     * Like addStep but keeps any redo tail and never touches count, even when the oldest entry is
     * dropped.
     */
    private void addUndoStep(Bundle rData) {

        if (groupingOn)
            rData.putBoolean(HISTORY_KEEP_GOING,true);

        history.add(rData);
        if (history.size() > HISTORY_LIMIT)
            history.remove(0);

        countChanged();
    }
    public Bundle getData() {
        return history.get(count - 1);
    }
    /**
     * Entry layout is the data under HISTORY_DATA plus type and reference; a true flag under a
     * fixed key in the data also sets HISTORY_GEOMETRY_ONLY.
     */
    public static Bundle createAction(Bundle rData, HistoryType histType, String inRef) {
        Bundle rb = new Bundle();
        rb.putBundle(HISTORY_DATA, rData);
        if (rData.getBoolean("8PDnq")) {
            rb.putBoolean(HISTORY_GEOMETRY_ONLY, true);
        }
        rb.putSerializable(HISTORY_TYPE, histType);
        rb.putString(HISTORY_REFERENCE, inRef);
        return rb;
    }
    public boolean hasHistory() {
        return history.size() > 0;
    }

    public Bundle getAtLast() {
        if (count < 0) {
            return null;
        }
        return history.get(count-1);
    }

    public Bundle getBeforeLast() {
        if (history.size() <= 1) {
            return null;
        }

        return history.get(history.size() - 2);
    }

    /**
     * True when the entries at count and count + 1 are both creations; the size check keeps both
     * indices in range.
     */
    public boolean mIsAction(){
        if ( history.size() > (count+1) ){

            HistoryType histTypecreate = (HistoryType) history.get(count+1).getSerializable(HISTORY_TYPE);
            if( histTypecreate == HistoryType.shape_create || histTypecreate == HistoryType.text_create  ) {
                HistoryType histType = (HistoryType) history.get(count).getSerializable(HISTORY_TYPE);
                if(histType == HistoryType.shape_create || histType == HistoryType.text_create){
                    return true;
                }
            }
        }

        return false;

    }

    public boolean ISCreateBefore(){
        HistoryType histTypecreate = (HistoryType) history.get(count-1).getSerializable(HISTORY_TYPE);
        if(histTypecreate == HistoryType.shape_create  || histTypecreate == HistoryType.text_create) {
            return true;
        }
        return  false;

    }
    /**
     * && binds before ||, so this holds for a shape_action at count + 1 after a shape_create at
     * count, or for any text_action at count + 1.
     */
    private boolean ISRedoCreate(){
        Bundle data = history.get(count+1);

        Bundle lastData = history.get(count);

        HistoryType histType = (HistoryType) data.getSerializable(HISTORY_TYPE);
        HistoryType lastHistType = (HistoryType) lastData.getSerializable(HISTORY_TYPE);
        if( histType == HistoryType.shape_action && lastHistType == HistoryType.shape_create
                || histType == HistoryType.text_action ){

            return true;
        }

        return false;
    }

    public int clearHistory() {
        count = 0;
        reducount = 0;
        int result = history.size();
        history.clear();
        countChanged();
        return result;
    }
    /**
     * getLast uses this to return the entry at the new cursor instead of the one before it.
     */
    private boolean ISCreate(){ // nếu là lệnh xóa hoặc đưa lên trước / lui về sau thì trả về true
        if(count != history.size() ) {
            HistoryType histType = (HistoryType) history.get(count ).getSerializable(HISTORY_TYPE);
            if( histType == HistoryType.shape_delete ||
                    histType == HistoryType.shape_front ||histType == HistoryType.text_delete  ||histType == HistoryType.text_front ||
                     histType == HistoryType.shape_back || histType == HistoryType.text_back )
                return true;
        }
        return false;
    }
    /**
     * The guard reduces to 3 <= count < size; on creation, action, creation of one kind at count -
     * 2, count - 1 and count it also steps the cursor back like getLast, so count 4 checks entries
     * 2 to 4 and leaves 3.
     */
    private boolean ISUndoCreate(){ // nếu là lệnh để undo tạo sticker khi nút quay lại vẫn hiện ở EditAcivity
        if((count-1 +1) < history.size() && (count-1) < history.size()   && (count-1-1) > 0){
            Bundle data = history.get(count-1 +1);
            Bundle lastData = history.get(count-1);
            Bundle lastLastData = history.get(count-1-1);
            HistoryType histType = (HistoryType) data.getSerializable(HISTORY_TYPE);
            HistoryType lastHisType = (HistoryType) lastData.getSerializable(HISTORY_TYPE);
            HistoryType lastLastHisType = (HistoryType) lastLastData.getSerializable(HISTORY_TYPE);
            if (histType == HistoryType.shape_create && lastHisType == HistoryType.shape_action && lastLastHisType == HistoryType.shape_create
                || histType == HistoryType.text_create && lastHisType == HistoryType.text_action && lastLastHisType == HistoryType.text_create) {
                count--;
                reducount++;
                return true;
            }
        }
        return false;
    }
    /**
     * Raised by getLast and ISUndoCreate, lowered by getRLast and mRedoCountValue, zeroed by
     * addStep, reset and clearHistory; any non-zero value counts as pending redo.
     */
    public int reducount = 0 ;
    /**
     * Both counters move before the checks, so a null return still leaves them changed. From count
     * 3, count becomes 2 and the result is history[2] if that is a delete, front or back step,
     * else history[1].
     */
    public Bundle getLast() {
        --count;
        ++reducount;

        if (count < 0) // nếu = -1 là k undo được thì trả về null luon cho nó báo là k undo đc nx
            return null;

        if (count == 0) // nếu = 0 thì trả về null luôn
            return null;

        return ISCreate() ? history.get(count ) : history.get(count-1);
    }
    /**
     * Returns the entry at count, or null when count equals the size, and advances both counters
     * either way; only a count above the size returns null with no change.
     */
    public Bundle getRLast(){
        if(count > history.size()){
            return null;
        }
        Bundle b = count < history.size() ? history.get(count) : null;
        count++;
        reducount--;
        return b;
    }
    public boolean ISFronBefore(){ // nếu lệnh trước đó là đưa lên phai trước hoặc lui về trước thì trả về true
        if(history.size()>0){
            HistoryType histType = (HistoryType) history.get(count - 1).getSerializable(HISTORY_TYPE);
            if (histType == HistoryType.shape_back || histType == HistoryType.text_back
                    || histType == HistoryType.shape_front || histType == HistoryType.text_front) {
                return true;
            }
        }
        return false;
    }
    public boolean ISFronBackBefore(){ // nếu lệnh cuối cùng là đưa lên phai trước hoặc lui về trước thì trả về true
        if(history.size()>0){
            HistoryType histType = (HistoryType) history.get(history.size() - 1).getSerializable(HISTORY_TYPE);
            if (histType == HistoryType.shape_back || histType == HistoryType.text_back
                    || histType == HistoryType.shape_front || histType == HistoryType.text_front) {
                return true;
            }
        }
        return false;
    }

    public  void countChanged(){ // khi lệnh thay đổi eidt thì update số lần có thể undo lên giao diện
        if(listener != null)
            listener.countChange(count);
        currentHash = count + commonFuncs.getRandomString(3);
    }

    public boolean hasRedoHistory() { // true nếu như còn lần redo đc còn k thì false

        return !(reducount == 0);
    }

    public int getRedoCount() {
        return mRedohistory.size();
    }
    public int getCount() {
        return count;
    }
    public Bundle saveToBundle() {
        Bundle rb = new Bundle();
        for (int i = 0; i < history.size(); ++i) {
            try {
                rb.putBundle(String.valueOf(i),history.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rb;
    }
    /**
     * Each entry is inserted at the index in its key, which works only while that index does not
     * exceed the current list size; a non-numeric key or out-of-range index ends in clearHistory,
     * and count otherwise keeps its old value.
     */
    public void fromBundle(Bundle inB) {
        if (inB == null)
            return;

        history.clear();

        try {
            for (String key : inB.keySet()) {
                history.add(Integer.valueOf(key), inB.getBundle(key));
                countChanged();
            }
        } catch (Exception e) {
            clearHistory();
        }

    }
    public void mRedoCountValue(){
        count++;
        reducount--;
    }
    public void mRemoveData(){
        if(history.size()>0){
            history.remove(count-1);
            countChanged();
        }
    }
    /**
     * Removes only the most recent text, shape or background action entry, searching from the end;
     * count is unchanged.
     */
    public void undoAddLastStep(){
        for(int i = history.size()-1 ;i>=0; i--){
            HistoryType histType = (HistoryType) history.get(i).getSerializable(HISTORY_TYPE);
            if( histType == HistoryType.text_action || histType == HistoryType.shape_action || histType == HistoryType.bg_action ){
                history.remove(i);
                countChanged();
                break;
            }
        }
    }
    /**
     * Treats every entry as applied and forgets pending redo without deleting anything.
     */
    public void reset() {

        count = history.size();
        reducount = 0;
        EditorActivity.getInstance().updateRedoButtonEnabled(false);
    }

    public void countMinus() {
        --count;
    }

    public void countRChanged() {
        if(listener != null)
            listener.countRedoChange(count,history.size());
        currentHash = count + commonFuncs.getRandomString(3);
    }

    ///////////// CREATE ITEM SPECIFIC BELOW //////////
    public void addAction(Bundle data,HistoryType historyKey, String itemReference) {
        // Null data records an empty entry with no type, which redo skips apart from following its
        // keep-going flag.
        addStep(data == null ? new Bundle() : createAction(data,historyKey,itemReference));
    }
    /**
     * Only text or shape categories are recorded, and always as shape_create.
     */
    public void addObjectCreation(ShapeComponent shape,ComponentType componentType) {
        if (componentType == ComponentType.text || componentType == ComponentType.shape) {
            addAction(shape.saveToBundle(), HistoryType.shape_create, shape.reference);
        }
    }
    /**
     * The category is ignored; the entry is always text_create.
     */
    public void addObjectCreation(TextComponent shape,ComponentType componentType) {
        addAction(shape.saveToBundle(), HistoryType.text_create, shape.reference);
    }
    /**
     * Built by hand so the entry also carries the layer id; text becomes text_delete, shape
     * becomes shape_delete, and other categories add nothing.
     */
    public void addObjectDeletion(Bundle data,int layerId , String ref, ComponentType historyKey) {

        if (historyKey == ComponentType.text || historyKey == ComponentType.shape) {

            Bundle rb = new Bundle();
            rb.putString(HISTORY_REFERENCE, ref);
            rb.putBundle(HISTORY_DATA, data);
            HistoryType histType = HistoryType.shape_delete;
            if (historyKey == ComponentType.text)
                histType = HistoryType.text_delete;
            rb.putSerializable(HISTORY_TYPE, histType);
            rb.putInt(HISTORY_LAYOUT_ID,layerId);
            addStep(rb);
        }
    }

}
