package com.normelin.models.beans.takeaways;

import android.text.TextUtils;

import com.alrevex.bean.goods.GoodsCategoryModuleBean;
import com.elsabex.view.treelist.custom.MyCustomNode;

import java.util.List;

/**
 * The goods category tree of the goods category picker.
 */
public class GoodsCategoryBiz {

    /**
     * Puts a loaded level of categories (level: its level in the tree, 1 for the top) right under
     * the clicked node, or as the top level when none was clicked, and opens the clicked node. A
     * level already in the tree is not added again. Categories with sub-categories can be opened;
     * the others are chosen when clicked. Nodes among the selected ones are checked and take their
     * place in the selected list.
     */
    public static void datasRefctor(List<MyCustomNode> datas, List<MyCustomNode> selectedList,
                                    List<GoodsCategoryModuleBean> beans, String parentId, int level,
                                    MyCustomNode currentClickNode) {
        MyCustomNode parent = StoreCategoryBiz.findNode(datas, currentClickNode == null ? null : currentClickNode.getId());
        if (parent == null) {
            parent = currentClickNode;
        }
        if (StoreCategoryBiz.hasChildren(datas, parentId)) {
            if (parent != null) parent.setExpand(true);
            return;
        }
        int insertIndex = parent == null ? datas.size() : datas.indexOf(parent) + 1;
        if (insertIndex <= 0) {
            insertIndex = datas.size();
        }
        for (GoodsCategoryModuleBean bean : beans) {
            MyCustomNode node = new MyCustomNode(bean.getCategoryId(), parentId, bean.getCategoryName());
            node.setRealLevel(level);
            node.setHasChild(bean.getIsSubcate() == 1);
            String path = bean.getCateNamePath();
            if (TextUtils.isEmpty(path)) {
                path = parent == null || TextUtils.isEmpty(parent.getCateNamePath())
                        ? bean.getCategoryName()
                        : parent.getCateNamePath() + StoreCategoryBiz.PATH_SEPARATOR + bean.getCategoryName();
            }
            node.setCateNamePath(path);
            StoreCategoryBiz.markSelected(node, selectedList);
            datas.add(insertIndex++, node);
        }
        if (parent != null) parent.setExpand(true);
    }
}
