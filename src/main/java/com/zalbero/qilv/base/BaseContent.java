/*
 * Holds the app's server endpoints and image hosts as static strings, plus helpers that turn
 * stored image paths into full URLs. Most endpoints join mBaseUrl with a script name and an m
 * query that selects the server action. Some keep only the relative path and leave the host to the
 * caller. The four URL helpers share one rule: null or empty input gives an empty string, input
 * containing http is treated as already absolute, and anything else gets a host constant in front.
 * getOssImgParams also appends the mutable ossImgParams resize query with height and width.
 */
package com.zalbero.qilv.base;

import android.os.Environment;
import android.text.TextUtils;

/**
 * Every field and method is static, so no instance is needed, and the nested Constants class
 * carries only compile-time constants.
 */
public class BaseContent {

    /**
     * Ends with a slash, so each suffix below starts directly with the script name. This value and
     * every concatenation built from it are compile-time constant expressions, so Java inlines
     * them into the classes that read them, and changing this host means recompiling those callers
     * too.
     */
    public final static String mBaseUrl = "https://app.lawcircle.example/";

    /**
     * Each endpoint is the base host, a script name and an m value naming the server action; any
     * further request parameters are left to the caller.
     */
    public static final String SPLASH_AD = mBaseUrl + "api.php?m=data.getBanner";

    /**
     * The address endpoints go through index.php with api.-prefixed action names, unlike the
     * api.php entries around them, so a new path must pick the matching script as well as the
     * action.
     */
    public static final String WRITE_ADDRESS = mBaseUrl + "index.php?m=api.users_address_add";
    public static final String SETDEFAULT_ADDRESS = mBaseUrl + "index.php?m=api.users_address_default";
    public static final String GET_ADDRESS = mBaseUrl + "index.php?m=api.users_address";
    public static final String DEL_ADDRESS = mBaseUrl + "index.php?m=api.users_address_del";
    public final static String NEWLIST = mBaseUrl + "api.php?m=cyn.getNewlist";
    public final static String HOME_DETAIL = mBaseUrl + "api.php?m=index.index_action";
    //动态列表
    public final static String HOME_DYNAMIC = mBaseUrl + "api.php?m=dynamic.getList";
    //更新圈动态信息
    public static final String UPDATE_CIRCLE = mBaseUrl + "api.php?m=circle.update";
    //创建圈子
    public static final String CREATCIRCLE = mBaseUrl + "api.php?m=circle.create";
    public static final String OUT_SIDE_LAWYER = mBaseUrl + "api.php?m=circle.outsidelawyer";
    //圈子详情
    public static final String CIRCLE_DETAILS = mBaseUrl + "api.php?m=circle.index";
    /**
     * Selects circle.detail rather than the circle.index held by CIRCLE_DETAILS, so the two names
     * reach different actions.
     */
    public static final String newCircleDetails = mBaseUrl + "api.php?m=circle.detail";
    //发布动态
    public static final String PUBLISH_DYNAMIC = mBaseUrl + "api.php?m=circle.publishDynamic";
    //圈子列表
    public final static String CIRCLE_LIST = mBaseUrl + "api.php?m=circle.getlist";
    //我加入的圈子
    public static final String MY_JOIN = mBaseUrl + "api.php?m=circle.getMyJoin";
    // 热门分类
    public final static String HOT_CLASS = mBaseUrl + "api.php?m=index.hot_class";
    //切换绑定圈子（默认展示）
    public static final String CHANGE_CIRCLE = mBaseUrl + "api.php?m=circle.setDefault";
    //点赞
    public final static String DYNAMIC_PRAISE = mBaseUrl + "api.php?m=circle.dynamicFavour";
    //动态置顶
    public static final String DYNAMIC_TOP = mBaseUrl + "api.php?m=circle.dynamicTop";
    //获取行业列表
    public final static String GET_INDUSTRY = mBaseUrl + "api.php?m=login.industry";
    //转发接口
    public static final String DYNAMIC_FORWARD = mBaseUrl + "api.php?m=dynamic.forward";
    //评论
    public static final String DYNAMIC_COMMENT = mBaseUrl + "api.php?m=dynamic.comment";

    //获取联动数据
    public static final String GET_LINKAGE = mBaseUrl + "api.php?m=publics.linkageAll";
    /**
     * Selects publics.linkage, while GET_LINKAGE selects publics.linkageAll; only the suffix
     * differs.
     */
    public static final String GET_LINKAGE_TEMP = mBaseUrl + "api.php?m=publics.linkage";

    //获取图片库
    public final static String GET_BAIDUIMAGE_LIST = "https://image.baidu.com/search/acjson";

    //推荐新闻列表
    public final static String News_Recommend = "api.php?m=get.newsRecommend";
    //获取字体库
    public final static String Font_List = "api.php?m=poster.fontList";
    //获取二级列表
    public final static String Poster_Linkage = mBaseUrl + "api.php?m=linkage.all";
    //保存二级列表
    public static final String Poster_save_Linkage = mBaseUrl + "api.php?m=login.save_industry";

    //公共界面，协议，关于我们等
    public final static String GET_APP_STATIC_CONTENT = "api.php?m=publics.getContentPage";
    //个人信息
    public static final String PERSONINFOS = mBaseUrl + "api.php?m=user.countpage";
    //个人基本信息
    public static final String PERSIONAL_INFO = mBaseUrl + "api.php?m=my";
    // 更新个人信息
    public static final String EDIT_PERSIONAL_DETAIL = mBaseUrl + "api.php?m=visitingcard.editInfo";
    // 我的关注
    public static final String MyfocusList = mBaseUrl + "api.php?m=user.focusList";
    // 我的粉丝
    public static final String MyfansList = mBaseUrl + "api.php?m=user.fansList";
    //关注
    public static final String circleUserFocus = mBaseUrl + "api.php?m=circle.userFocus";
    //第三方登录绑定接口
    public static final String THIRD_LOGIN = mBaseUrl + "api.php?m=login.third_bundling";
    //登录
    public static final String GO_LOGIN = mBaseUrl + "api.php?m=login";
    //获取业绩统计
    public static final String PERF_INFO = mBaseUrl + "api.php?m=user.performanceCount";
    //工作统计
    public static final String WORKCOUNT = mBaseUrl + "api.php?m=user.workCount";
    //注册
    public static final String GO_REGISTER = mBaseUrl + "api.php?m=login.register";
    // 获取短信验证码
    public static final String GET_VALIDATECODE = mBaseUrl + "api.php?m=login.send_pcode";
    //忘记密码
    public static final String GO_FORGET_PASSWORD = mBaseUrl + "api.php?m=user.resetPassword";
    //修改密码
    public static final String GO_UPDATE_PASSWORD = mBaseUrl + "api.php?m=user.updatePassword";
    //点赞列表
    public final static String PRAISE_LIST = mBaseUrl + "api.php?m=circle.dynamicFavourList";
    // 通知信息列表
    public final static String Msg_List = mBaseUrl + "api.php?m=get.msgList";
    // 通知类别列表
    public final static String MSG_TYPE_LIST = mBaseUrl + "api.php?m=get.msgTypeList";
    // 通知信息读取状态
    public final static String MSG_READ = mBaseUrl + "api.php?m=user.readAllMsg";
    // 全部消息标为已读
    public static final String MSG_ALL_READ = mBaseUrl + "api.php?m=user.readAllMsg";
    // 删除消息
    public final static String DEL_MSG = mBaseUrl + "api.php?m=get.delMsg";
    // 删除全部消息
    public static final String DEL_ALLMSG = mBaseUrl + "api.php?m=get.delAllMsg";
    // 查询是否有未读消息
    public final static String MSG_NUM = mBaseUrl + "api.php?m=user.unreadMsgNum";

    //创建库
    public final static String CREATFILE = mBaseUrl + "api.php?m=netdisc.addClass";
    //修改库文件夹
    public final static String UPDATAFILE = mBaseUrl + "api.php?m=netdisc.updateClass";
    //删除库文件
    public final static String DELFILE = mBaseUrl + "api.php?m=netdisc.del";
    //获取文件列表
    public final static String NETDISC = mBaseUrl + "api.php?m=netdisc.getList";
    //获取文件夹列表
    public final static String GET_FILE_LIST = mBaseUrl + "api.php?m=files.getList";
    //移动文件夹
    public final static String MOVEFILE = mBaseUrl + "api.php?m=netdisc.remove";
    //同步单个文件到文件夹
    public final static String FILE_TO = mBaseUrl + "api.php?m=netdisc.synchronize";
    //同步到资讯
    public final static String FILE_TO_ZIXUN = mBaseUrl + "api.php?m=dynamic.forward";
    //获取产品列表
    public final static String GETPRODUCTLIST = mBaseUrl + "api.php?m=marketingInfo.getList";
    //获取服务地区列表
    public final static String GETSUPPORTLIST = mBaseUrl + "api.php?m=marketingInfo.two_stage";
    //获取服务栏目列表
    public final static String GETSECTIONSORTLIST = mBaseUrl + "api.php?m=marketingInfo.getSectionClass";
    //获取服务栏目推荐列表
    public final static String GETSECTIONRECOMMENDSORTLIST = mBaseUrl + "api.php?m=marketingInfo.getSysSectionClass";
    //保存服务栏目列表
    public final static String GOSAVESORTLIST = mBaseUrl + "api.php?m=marketingInfo.saveSectionClass";
    //发布新营销信息
    public final static String GOPUBLISHMARKETINGINFO = mBaseUrl + "api.php?m=marketingInfo.publish";
    //编辑营销信息
    public final static String GOMARKETINGINFOSAVE = mBaseUrl + "api.php?m=marketingInfo.save";
    //获取营销信息详情
    public final static String GETMARKETINGINGO = mBaseUrl + "api.php?m=marketingInfo.detail";
    //获取营销宣传点赞列表
    public final static String PRODUCT_PRAISE_LIST = mBaseUrl + "api.php?m=marketingInfo.favourList";
    //获取营销评价列表
    public final static String GETPRODUCTCOMMENTLIST = mBaseUrl + "api.php?m=marketingInfo.commentList";
    //删除营销评论
    public final static String GODELETEPRODUCTCOMMENT = mBaseUrl + "api.php?m=marketingInfo.delComment";
    //营销点赞
    public final static String PRODUCT_PRAISE = mBaseUrl + "api.php?m=marketingInfo.favour";
    //删除营销信息
    public final static String GODELETEPRODUCT = mBaseUrl + "api.php?m=marketingInfo.delete";
    //发表营销信息评论
    public final static String GOCOMMENTPRODUCT = mBaseUrl + "api.php?m=marketingInfo.comment";
    //统计计数
    public final static String GOSTATISTICS = mBaseUrl + "api.php?m=count";
    // 获取个人信息
    public static final String PERSIONAL_DETAIL = mBaseUrl + "api.php?m=visitingcard.detail";

    //获取自己的名片
    public static final String GETMYBUSINESSCARD = mBaseUrl + "api.php?m=visitingcard.detail&v=1.3";
    //修改我的名片
    public static final String EDITMYBUSINESSCARD = mBaseUrl + "api.php?m=visitingcard.editInfo&v=1.3";

    //广告列表
    public static final String GETADLIST = mBaseUrl + "api.php?m=publics.get_ad";
    //搜索团队
    public static final String SEARCH_COMPANY = mBaseUrl + "api.php?m=team.search_team";
    // 我的收藏
    public final static String GO_COLLECT = "api.php?m=my.commentCollect";

    public final static String activitygetList = mBaseUrl + "api.php?m=activity.getList";
    // 获取动态分类
    public static final String GET_CIRCLECLASS = mBaseUrl + "api.php?m=circle.getDynamicClass";

    // 保存动态分类
    public static final String SAVE_CIRCLECLASS = mBaseUrl + "api.php?m=circle.saveDynamicClass";
    // 获取动态列表
    public static final String GET_DYNAMICLIST = mBaseUrl + "api.php?m=circle.dynamicList";
    // 动态评论列表
    public static final String GET_ANSWER_LIST = mBaseUrl + "api.php?m=dynamic.commentList";
    // 发布问答消息
    public static final String RELEASE_QUIZ = mBaseUrl + "api.php?m=publish";

    //设置动态权限
    public static final String INVITE_FELLOW = mBaseUrl + "api.php?m=dynamic.visiblePermissions";
    //专属动态
    public static final String INVITE_SHARE = mBaseUrl + "api.php?m=dynamic.shareJoin";
    // 提问式问答列表
    public static final String GET_QUIZ_LIST = mBaseUrl + "api.php?m=circle.questionList";
    // 提问式问答详情
    public static final String GET_QUIZ_DETAILS = mBaseUrl + "api.php?m=circle.questionDetail";
    // 删除问答
    public static final String GO_DELETE_QUIZ = mBaseUrl + "api.php?m=dynamic.editDynamic";
    // 删除回答
    public static final String GO_DELETE_ANSWER = mBaseUrl + "api.php?m=circle.delAnswer";
    //获取认证情况
    public static final String GET_AUTHENTICATION = mBaseUrl + "api.php?m=circle.getauthentication";
    //认证
    public static final String AUTHENTICATION = mBaseUrl + "api.php?m=circle.authentication";
    // 收藏,取消收藏
    public final static String Collect = "api.php?m=dynamic.collect";
    //点赞
    public final static String GO_PRISE_ANSWER = mBaseUrl + "api.php?m=circle.answerFavour";
    //评论
    public final static String ANSWER_QUIZ = mBaseUrl + "api.php?m=dynamic.comment";
    //采纳
    public final static String ANSWER_QUIZ_END = mBaseUrl + "api.php?m=dynamic.consult_ok";
    //动态收藏,取消收藏
    public final static String GO_COLLECT_QUIZ = mBaseUrl + "api.php?m=user.collect";
    //圈子切换律所
    public final static String CHANGE_LAYWER = mBaseUrl + "api.php?m=dynamic.changeLaywer";
    // 收入 支出 和提现详情
    public final static String GetIncomeDetail = "api.php?m=user.getBalanceDetail";
    //获取该账号收藏内容  收藏动态
    public final static String GETCOLLECTLIST = mBaseUrl + "api.php?m=user.collectList";
    //删除动态
    public static final String DEL_DYNAMIC = mBaseUrl + "api.php?m=circle.delDynamic";
    //编辑动态
    public static final String editDynamic = mBaseUrl + "api.php?m=circle.editDynamic";
    //修改用户权限
    public static final String updateAuthorization = mBaseUrl + "api.php?m=circle.updateAuthorization";
    // 上传图片
    public static final String GO_UPLOAD_FILE = mBaseUrl + "kindeditor/php/uploadApi.php?mode=1";
    /**
     * Uses the same upload script as GO_UPLOAD_FILE, and the three upload constants differ only in
     * the mode query value.
     */
    public static final String GO_UPLOAD_OSS = mBaseUrl + "kindeditor/php/uploadApi.php?mode=2";
    public static final String GO_UPLOAD_TWO = mBaseUrl + "kindeditor/php/uploadApi.php?mode=3";
    //我的动态
    public static final String GET_MYDYNAMICLIST = mBaseUrl + "api.php?m=user.dynamicList";
    // h5
    public final static String GO_HTML5 = "api.php?m=h5";
    //意见反馈
    public static final String GO_SUGESSTION = mBaseUrl + "api.php?m=my.app_feedback";
    // 发布
    public static final String PUBLISH_TASK = mBaseUrl + "api.php?m=publish";
    public static final int SECOND = -2;
    public static final int FIRST = -1;
    //获取文章点赞收藏转发等数量
    public final static String statistics = "api.php?m=count&v=1.1";
    //名片分享信息
    public final static String newCardshareInfo = mBaseUrl + "api.php?m=homepage.shareInfo";
    // 背景图片库
    public final static String getDefaultBacImage = mBaseUrl + "api.php?m=get.thumbs";//背景图片库

    public final static String addEmployee = mBaseUrl + "api.php?m=circle.addEmployee";//添加员工
    public final static String circleEmployeeSetting = mBaseUrl + "api.php?m=circle.employeeSetting";//员工设置信息
    /**
     * Pairs with circleEmployeeSetting: that one selects employeeSetting and this one selects
     * updateEmployeeSetting.
     */
    public final static String circleUpdateEmployeeSetting = mBaseUrl + "api.php?m=circle.updateEmployeeSetting";
    public final static String circleInsideEmployees = mBaseUrl + "api.php?m=circle.insideEmployees";//圈子内部员工
    public final static String circleOutsideEmployees = mBaseUrl + "api.php?m=circle.outsideEmployees";//圈子外部员工

    public static final String circleSaveEmployeeGroup = mBaseUrl + "api.php?m=circle.saveEmployeeGroup";//保存分组
    /**
     * Selects circle.authorization, a different action from the circle.getAuthorization held by
     * GET_PERMISSION below, despite the similar names.
     */
    public static final String getEmployeeGroupPermission = mBaseUrl + "api.php?m=circle.authorization";//获取分组权限
    public static final String getEmployeeGroup = mBaseUrl + "api.php?m=circle.getEmployeeGroup";//获取圈成员分组
    public static final String recommendList = mBaseUrl + "api.php?m=circle.recommendList";

    //删除海报
    public final static String delMyPoster = mBaseUrl + "api.php?m=user.delMyPoster&v=1.3";
    public final static String GET_PERMISSION = mBaseUrl + "api.php?m=circle.getAuthorization";//获取权限

    /**
     * Holds only the path and query without mBaseUrl, like several constants here, so a caller
     * must add the host before sending it.
     */
    public final static String deleteTeamMember = "api.php?m=team.delEmployee";//删除团队成员
    public final static String circleDelDynamicComment = mBaseUrl + "api.php?m=circle.delDynamicComment";//删除动态评论
    public final static String invitation = mBaseUrl + "api.php?m=circle.invitation";  //审核入圈
    public final static String circleDynamicComment = mBaseUrl + "api.php?m=circle.dynamicComment";//动态添加评论
    public final static String homepageMyList = mBaseUrl + "api.php?m=homepage.myList";
    public final static String circleDynamicDetails = mBaseUrl + "api.php?m=dynamic.detail"; // 动态详情

    public final static String posterGetClass =  "api.php?m=poster.getClass&v=1.1";
    public final static String visionUpdate = mBaseUrl + "api.php?m=publics.checkVersion";//版本更新接口

    //分享地址前缀
    public static final String mShareUrl = "https://share.picshare.example";
    //静态协议页面
    // H5协议接口
    public static final String H5_AGREEMENT = mBaseUrl + "api.php?m=h5&mid=65&f=conprotocol&id=1";
    /**
     * These H5 pages share one action and mid value and differ only in the f parameter, while
     * H5_HELP goes through index.php with its own action.
     */
    public static final String H5_privac = mBaseUrl + "api.php?m=h5&mid=65&f=privacyPolicy&id=1";
    public static final String H5_ABOUT_US = mBaseUrl + "api.php?m=h5&mid=65&f=lawyeraboutus&id=1";
    public static final String H5_HELP = mBaseUrl + "index.php?m=help.help_list&type=1";

    public static final String CIRCLE_JOIN = mBaseUrl + "api.php?m=circle.userJoin";// 加入圈子

    public static final String isCircle = mBaseUrl + "api.php?m=circle.isCircle";

    public static final String GET_NOVELTY = mBaseUrl + "api.php?m=circle.novelty";
    /**
     * Holds the same string as GOPUBLISHMARKETINGINFO, so both names reach one endpoint.
     */
    public static final String marketingpublish = mBaseUrl + "api.php?m=marketingInfo.publish";//发布营销信息
    public static final String newspublish = mBaseUrl + "api.php?m=circle.news";
    public static final String DYNAMIC_JOIN = mBaseUrl + "api.php?m=circle.dynamicJoinMember";


    /**
     * Selects user.readMsg, while allIsRead, MSG_READ and MSG_ALL_READ all select user.readAllMsg.
     */
    public static final String isReadMessage = mBaseUrl + "api.php?m=user.readMsg";// 读取消息通知
    /**
     * Relative form of the action that MSG_READ and MSG_ALL_READ carry with mBaseUrl in front.
     */
    public final static String allIsRead = "api.php?m=user.readAllMsg";
    //分享次数
    public static final String shareCount = mBaseUrl + "api.php?m=count";

    public final static String getTeamListActivity = "api.php?m=team.getMyTeams&v=1.1"; //获取团队列表
    public final static String setCurrentTeam = "api.php?m=team.setDefault";
    public final static String creatTeam = "api.php?m=team.create";
    public final static String quitTeam = "api.php?m=team.quit";
    public final static String screenCommonCode = "api.php?m=scan";
    /**
     * The count action appears here in relative form, and GOSTATISTICS and shareCount hold it
     * absolute; statistics is the relative form with an extra v parameter.
     */
    public final static String tongjiCount = "api.php?m=count";//统计计数接口

    /**
     * Selects the same action as GET_ANSWER_LIST, under a second name.
     */
    public final static String circleDynamicCommentList = mBaseUrl + "api.php?m=dynamic.commentList";//动态评论列表
    public static final String circleDynamicReplyList = mBaseUrl + "api.php?m=circle.dynamicReplyList";//回复列表
    public static final String circleAnswerReplyList = mBaseUrl + "api.php?m=circle.answerReplyList";//问答回复列表
    public static final String circleAnswerComment = mBaseUrl + "api.php?m=circle.answerComment";//问答评论回答
    public static final String circleDynamicCommentFavour = mBaseUrl + "api.php?m=circle.dynamicCommentFavour";//评论点赞
    public static final String circleDelAnswerComment = mBaseUrl + "api.php?m=circle.delAnswerComment";//问答删除评论

    public static final String hotSearchList = mBaseUrl + "api.php?m=get.hotwords"; //热门搜索词

    public static final String GET_ALLCITY = mBaseUrl + "index.php?m=api.getThreeClassList&kid=1";// 地区列表

    public static final String PUBLISH_GOODS = mBaseUrl + "api.php?m=circle.goods";// 发布商品

    /**
     * A separate image host with no trailing slash; none of the URL helpers in this class use it,
     * since they build on BaseOssUrl or mBaseTumbUrl.
     */
    public final static String getPicturesBaseUrl = "https://oss.picshare.example/static";

    /**
     * Ends with a slash, so appending static gives the static directory; getOssImgParams and the
     * three image bases below depend on that slash.
     */
    public static final  String BaseOssUrl ="https://oss.lawcircle.example/";

    /**
     * Has no trailing slash, so getCompleteThumImageUrl forms a proper URL only when the stored
     * path starts with one.
     */
    public final static String mBaseTumbUrl = "https://thumbhost.example";
    public final static String GET_UTOKEN = mBaseUrl + "api.php?m=user.uToken";

    /**
     * All three bases hold the same value; getCompleteImageUrl and getCompleteOSSImageUrl read
     * different ones, so they return identical results unless one of the fields changes.
     */
    public final static String mBaseImageUrl = BaseOssUrl + "static";
    public final static String mBaseOSSImageUrl = BaseOssUrl + "static";
    public final static String mOSSBaseImageUrl = BaseOssUrl + "static";

    /**
     * Not a compile-time constant because it calls Environment.getExternalStorageDirectory, so it
     * is evaluated once when BaseContent is first initialized; the returned File is turned into
     * its path string before the fixed apk subpath is appended.
     */
    public final static String updateUrl = Environment.getExternalStorageDirectory() + "/Android/data/files/zhugeqilv/qilv.apk";
    public static final int IMG_CODE = 8;

    /**
     * Not final, so assigning it at run time changes the resize query used by every later
     * getOssImgParams call; that method adds the comma-separated h_ and w_ values after m_lfit.
     */
    public static String ossImgParams = "?x-oss-process=image/resize,m_lfit";

    /**
     * Width and height are strings appended as written, height first, so a null value shows up as
     * the text null. For url "/a.jpg", width "200" and height "100", the relative branch gives
     * BaseOssUrl, then static/a.jpg, then ossImgParams followed by ",h_100,w_200".
     */
    public static String getOssImgParams(String url, String width, String height) {
        // Null and empty are treated alike, so no resize query is ever returned on its own.
        if (TextUtils.isEmpty(url))
            return "";
        // Any url containing http anywhere, https included, counts as absolute and only gets the
        // resize query appended. Otherwise the path is joined to BaseOssUrl plus static with no
        // separator, so it needs a leading slash.
        return url.contains("http") ? url + ossImgParams + ",h_" + height + ",w_" + width
                        : BaseOssUrl + "static" + url + ossImgParams + ",h_" + height + ",w_" + width;
    }

    /**
     * Same absolute-or-relative rule as getOssImgParams but with no resize query: "/t.png" becomes
     * mBaseTumbUrl followed by /t.png, and a value containing http comes back unchanged.
     */
    public static  String getCompleteThumImageUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.contains("http"))
            return url;
        else
            return BaseContent.mBaseTumbUrl + url;

    }


    /**
     * Puts mBaseImageUrl in front of relative paths, so "/p/1.jpg" becomes BaseOssUrl followed by
     * static/p/1.jpg; the path needs a leading slash for the same reason as in getOssImgParams.
     */
    public static  String getCompleteImageUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.contains("http"))
            return url;
        else
            return BaseContent.mBaseImageUrl + url;
    }

    /**
     * Same steps as getCompleteImageUrl but reads mOSSBaseImageUrl, which holds the same string.
     */
    public static  String getCompleteOSSImageUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.contains("http"))
            return url;
        else
            return BaseContent.mOSSBaseImageUrl + url;
    }

    /**
     * A non-static inner class, yet its fields are compile-time constants, which Java allows, so
     * they are read as BaseContent.Constants.NAME without an instance of either class.
     */
    public class Constants {

        /**
         * These flags are constant expressions, so their values are inlined into each class that
         * reads them, and changing one means recompiling those readers.
         */
        public static final boolean DEBUGLEVEL = true;
        public static final boolean DEFAULT_TOAST = true;
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";
        public static final boolean IS_OFFICIAL = true;
    }

}
