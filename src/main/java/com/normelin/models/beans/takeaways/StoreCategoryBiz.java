package com.normelin.models.beans.takeaways;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.elsabex.view.treelist.custom.MyCustomNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The store-type (business category) tree of the store-type picker, and the storeClassJson that
 * carries the chosen types to and from the server: a JSON array of
 * {"id","parentId","name","level","cateNamePath"}.
 */
public class StoreCategoryBiz {

    /**
     * Separator between the names of a category path, e.g. "美食>快餐".
     */
    static final String PATH_SEPARATOR = ">";

    /**
     * One chosen store type inside storeClassJson.
     */
    static class StoreClassItem {
        String id;
        String parentId;
        String name;
        int level;
        String cateNamePath;
    }

    /**
     * Puts a loaded level of categories into the tree, right under the clicked node (or as the
     * top level when none was clicked), and opens the clicked node. A level that is already in
     * the tree is not added again. Nodes that are among the selected ones are checked and take
     * their place in the selected list.
     */
    public static void datasRefctor(List<MyCustomNode> datas, List<MyCustomNode> selectedList,
                                    List<ShopCategoryResponse.CategoryItemBean> beans, String parentId,
                                    MyCustomNode currentClickNode) {
        MyCustomNode parent = findNode(datas, currentClickNode == null ? null : currentClickNode.getId());
        if (parent == null) {
            parent = currentClickNode;
        }
        if (hasChildren(datas, parentId)) {
            if (parent != null) parent.setExpand(true);
            return;
        }
        int insertIndex = parent == null ? datas.size() : datas.indexOf(parent) + 1;
        if (insertIndex <= 0) {
            insertIndex = datas.size();
        }
        for (ShopCategoryResponse.CategoryItemBean bean : beans) {
            MyCustomNode node = new MyCustomNode(bean.getId(), parentId, bean.getName());
            node.setRealLevel(bean.getLevel());
            node.setHasChild(true);
            node.setCateNamePath(parent == null || TextUtils.isEmpty(parent.getCateNamePath())
                    ? bean.getName() : parent.getCateNamePath() + PATH_SEPARATOR + bean.getName());
            markSelected(node, selectedList);
            datas.add(insertIndex++, node);
        }
        if (parent != null) parent.setExpand(true);
    }

    /**
     * A tag of the chosen types was tapped: that type is no longer chosen.
     */
    public static void onTagClick(List<MyCustomNode> datas, List<MyCustomNode> selectedList, int position) {
        if (position < 0 || position >= selectedList.size()) {
            return;
        }
        MyCustomNode removed = selectedList.remove(position);
        removed.setChecked(false);
        MyCustomNode node = findNode(datas, removed.getId());
        if (node != null) {
            node.setChecked(false);
        }
    }

    /**
     * The chosen types as storeClassJson.
     */
    public static String getCategoryGson(List<MyCustomNode> selectedList) {
        List<StoreClassItem> items = new ArrayList<>();
        if (selectedList != null) {
            for (MyCustomNode node : selectedList) {
                StoreClassItem item = new StoreClassItem();
                item.id = node.getId();
                item.parentId = node.getpId();
                item.name = node.getName();
                item.level = node.getRealLevel();
                item.cateNamePath = node.getCateNamePath();
                items.add(item);
            }
        }
        return new Gson().toJson(items);
    }

    /**
     * The chosen types of a storeClassJson, as checked nodes; empty when it can't be read.
     */
    public static ArrayList<MyCustomNode> getDefaultSelectCategoryList(String storeClassJson) {
        ArrayList<MyCustomNode> list = new ArrayList<>();
        List<StoreClassItem> items = parse(storeClassJson);
        for (StoreClassItem item : items) {
            MyCustomNode node = new MyCustomNode(item.id, item.parentId, item.name);
            node.setRealLevel(item.level);
            node.setCateNamePath(TextUtils.isEmpty(item.cateNamePath) ? item.name : item.cateNamePath);
            node.setChecked(true);
            list.add(node);
        }
        return list;
    }

    /**
     * The chosen types joined for display, e.g. "美食>快餐,超市".
     */
    public static String getAppendName(List<MyCustomNode> nodes) {
        StringBuilder sb = new StringBuilder();
        if (nodes != null) {
            for (MyCustomNode node : nodes) {
                String name = TextUtils.isEmpty(node.getCateNamePath()) ? node.getName() : node.getCateNamePath();
                if (sb.length() > 0) sb.append(",");
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /**
     * The types of a storeClassJson joined for display.
     */
    public static String getAppendCategoryName(String storeClassJson) {
        return getAppendName(getDefaultSelectCategoryList(storeClassJson));
    }

    private static List<StoreClassItem> parse(String storeClassJson) {
        List<StoreClassItem> items = null;
        if (!TextUtils.isEmpty(storeClassJson)) {
            try {
                items = new Gson().fromJson(storeClassJson, new TypeToken<List<StoreClassItem>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items == null ? new ArrayList<StoreClassItem>() : items;
    }

    /**
     * Checks the node when it is one of the selected ones, and puts it in that one's place.
     */
    static void markSelected(MyCustomNode node, List<MyCustomNode> selectedList) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (node.getId() != null && node.getId().equals(selectedList.get(i).getId())) {
                node.setChecked(true);
                selectedList.set(i, node);
                return;
            }
        }
    }

    static MyCustomNode findNode(List<MyCustomNode> datas, String id) {
        if (id == null) {
            return null;
        }
        for (MyCustomNode node : datas) {
            if (id.equals(node.getId())) {
                return node;
            }
        }
        return null;
    }

    static boolean hasChildren(List<MyCustomNode> datas, String parentId) {
        for (MyCustomNode node : datas) {
            if (parentId != null && parentId.equals(node.getpId())) {
                return true;
            }
        }
        return false;
    }
}
