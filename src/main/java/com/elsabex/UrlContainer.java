/*
 * Holds endpoint addresses for customer management and for account-detail changes, each made by
 * joining the server URL from com.alrevex.core.host.UrlContainer with a fixed path. Every field is
 * a plain static assigned once when this class initializes, so getServerUrl() is read only at that
 * moment; a server URL changed later is not reflected here unless the fields are reassigned.
 */
package com.elsabex;

public final class UrlContainer {
    /**
     * ===============顾客管理======start
     */
    public static String URL_COMMON_VIPMANAGE = "/v2/index.php/Shop/Member/";
    /**
     * Each customer-management address is server URL + URL_COMMON_VIPMANAGE + action name, e.g. a
     * server URL S gives S + "/v2/index.php/Shop/Member/getMembers". URL_COMMON_VIPMANAGE must
     * stay declared above these, since Java rejects a forward reference to it in their
     * initializers, and changing it after class initialization leaves them as they are.
     */
    public static String URL_getMembers = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getMembers";//获取用户列表
    public static String URL_getMember = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getMember";//获取用户详情
    public static String URL_getLabels = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getLabels";//获取标签组
    public static String URL_getLabelsAndMemberCount = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getLabelsAndMemberCount";//获取标签组和该标签下的人数
    public static String URL_addUsersLabels = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "addUsersLabels";//新增会员标签组
    public static String URL_delUserLabel = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "delUserLabel";//删除某个会员某个标签
    public static String URL_setUsersLabels = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "setUsersLabels";//设置用户标签
    public static String URL_modifyLabel = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "modifyLabel";//修改标签组
    public static String URL_delLabel = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "delLabel";//删除标签组
    public static String URL_addLabel = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "addLabel";//创建标签
    public static String URL_setRemarkName = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "setRemarkName";//设置备注名
    public static String URL_search = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "search";//搜索用户
    public static String URL_getFootprints = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getFootprints";//获取用户足迹
    public static String URL_rearrangeLabels = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "rearrangeLabels";//排序标签
    public static String URL_getOrders = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getOrders";//获取用户订单记录
    public static String URL_delMember = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "delMember";//删除会员
    /**
     * New member actions follow the same pattern of appending the action name to
     * URL_COMMON_VIPMANAGE.
     */
    public static String URL_getLabelsAndUserLabels = com.alrevex.core.host.UrlContainer
            .getServerUrl() + URL_COMMON_VIPMANAGE + "getLabelsAndUserLabels";//获取标签组和用户选择的标签
    /**============顾客管理========end==============*/

    /**
     * ============修改密码，修改邮箱==========start
     */
    public static String URL_MODIFY_PWD = 
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/changePassword";// 改密码
    /**
     * The account fields spell out their full paths instead of sharing a prefix constant, so a
     * change to the path root must be made in each one.
     */
    public static String URL_MODIFY_ACCOUNT_NAME =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/setAccountName";// 修改账号
    public static String URL_VERIFY_CHANGE_CELL_PHONE_TOKEN =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/verifyChangeCellphoneToken";// 修改手机号码步骤一
    public static String URL_MODIFY_PHONE =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/changeCellphone";// 修改手机号码步骤二
    /**
     * Unlike its neighbours, which sit under Person/Index, this path sits under Home/Index.
     */
    public static String URL_SEND_EMAIL =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Home/Index/sendEmail";// 发送邮件获取Token
    public static String URL_VERIFY_CHANGE_EMAIL_TOOKEN =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/verifyChangeEmailToken";// 修改邮箱步骤一
    public static String URL_MODIFY_EMAIL =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/changeEmail";// 修改邮箱步骤二
    /**
     * Like every field here it is public and not final, so any code can reassign it; doing so
     * changes only this field.
     */
    public static String URL_CHECK_ACCOUNT_NAME =
            com.alrevex.core.host.UrlContainer.getServerUrl() +
                    "/v2/index.php/Person/Index/checkAccountName";// 验证用户名
    /**
     * =============修改密码，修改邮箱=================end
     */
}
