/*
 * Maps each name below to a fixed int identifier of the kind Android uses for view and menu item
 * ids, so other classes can refer to a widget by name instead of by number. No method reads or
 * changes these values: every member is a public static final int set to a literal, and the only
 * code besides them is an empty constructor. Constants are listed by name, not by value, so
 * neighbouring lines usually hold unrelated numbers, while some groups of names hold runs of
 * consecutive values. Callers compare or pass these ints, and nothing here checks that a given id
 * exists in any layout.
 */
package com.quaroro;

/**
 * Declared final, so no subclass can add or override ids; the class holds no instance state, so an
 * instance made through the public constructor carries nothing beyond what the static fields
 * already give.
 */
public final class R$id {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it when that class is compiled; changing a number here has no effect on already compiled
     * callers until they are rebuilt, and the same property lets these names serve as case labels
     * in a switch over a clicked view's id.
     */
    public static final int Emoji_GridView = 2131558635;
    public static final int LinearFormLayout = 2131558497;
    public static final int LinearLayout01 = 2131558686;
    public static final int TableLayout01 = 2131558784;
    public static final int TableRow03 = 2131558785;
    /**
     * TextView01 and TextView02 hold neighbouring values 2131558646 and 2131558647, but TextView03
     * holds 2131558787, so the numeric suffix in a name says nothing about the order of the
     * values.
     */
    public static final int TextView01 = 2131558646;
    public static final int TextView02 = 2131558647;
    public static final int TextView03 = 2131558787;
    public static final int TextViewDate = 2131558648;
    public static final int about = 2131558834;
    /**
     * Every name with the abs__ prefix holds a value between 2131558400 and 2131558463; other
     * names such as blocks_now (2131558406) and title_logo (2131558412) fall inside that same
     * band, so a value's band alone does not tell which prefix it belongs to.
     */
    public static final int abs__action_bar = 2131558446;
    public static final int abs__action_bar_container = 2131558445;
    public static final int abs__action_bar_subtitle = 2131558431;
    public static final int abs__action_bar_title = 2131558430;
    public static final int abs__action_context_bar = 2131558447;
    public static final int abs__action_menu_divider = 2131558400;
    public static final int abs__action_menu_presenter = 2131558401;
    public static final int abs__action_mode_bar = 2131558451;
    public static final int abs__action_mode_bar_stub = 2131558450;
    public static final int abs__action_mode_close_button = 2131558434;
    public static final int abs__activity_chooser_view_content = 2131558435;
    public static final int abs__checkbox = 2131558442;
    public static final int abs__content = 2131558448;
    public static final int abs__default_activity_button = 2131558438;
    public static final int abs__expand_activities_button = 2131558436;
    public static final int abs__home = 2131558402;
    public static final int abs__icon = 2131558440;
    public static final int abs__image = 2131558437;
    public static final int abs__imageButton = 2131558432;
    public static final int abs__list_item = 2131558439;
    public static final int abs__progress_circular = 2131558403;
    public static final int abs__progress_horizontal = 2131558404;
    public static final int abs__radio = 2131558443;
    public static final int abs__search_badge = 2131558454;
    public static final int abs__search_bar = 2131558453;
    public static final int abs__search_button = 2131558455;
    public static final int abs__search_close_btn = 2131558460;
    public static final int abs__search_edit_frame = 2131558456;
    public static final int abs__search_go_btn = 2131558462;
    public static final int abs__search_mag_icon = 2131558457;
    public static final int abs__search_plate = 2131558458;
    public static final int abs__search_src_text = 2131558459;
    public static final int abs__search_voice_btn = 2131558463;
    public static final int abs__shortcut = 2131558444;
    public static final int abs__split_action_bar = 2131558449;
    public static final int abs__submit_area = 2131558461;
    public static final int abs__textButton = 2131558433;
    public static final int abs__title = 2131558441;
    public static final int abs__up = 2131558405;
    /**
     * accept and reject hold 2131558631 and 2131558632, while acceptnotif and rejectnotif hold
     * 2131558661 and 2131558662, so code handling a click must test the pair that belongs to the
     * view it inflated, because the two pairs never compare equal.
     */
    public static final int accept = 2131558631;
    public static final int acceptnotif = 2131558661;
    public static final int action_settings = 2131558822;
    /**
     * add holds 2131558491, one above equal (2131558490); with the digit names, div, mul, sub,
     * cancel and zero it closes a run of sixteen consecutive values that starts at seven
     * (2131558476).
     */
    public static final int add = 2131558491;
    public static final int addparttocontacts = 2131558651;
    public static final int adjust_height = 2131558414;
    public static final int adjust_width = 2131558415;
    public static final int arrow_down = 2131558725;
    public static final int arrow_up = 2131558721;
    /**
     * attachaudio is 2131558525 while attachaudio2 is 2131558549, and each of the six attach names
     * has a suffix-2 twin with its own value (attachlayout 2131558523 versus attachlayout2
     * 2131558542), so a listener must test both names if it is to react to either set.
     */
    public static final int attachaudio = 2131558525;
    public static final int attachaudio2 = 2131558549;
    public static final int attachcontacts = 2131558527;
    public static final int attachcontacts2 = 2131558551;
    public static final int attachdocs = 2131558528;
    public static final int attachdocs2 = 2131558552;
    public static final int attachlayout = 2131558523;
    public static final int attachlayout2 = 2131558542;
    public static final int attachpics = 2131558526;
    public static final int attachpics2 = 2131558550;
    public static final int attachvideo = 2131558524;
    public static final int attachvideo2 = 2131558548;
    public static final int badd = 2131558821;
    public static final int ban = 2131558653;
    public static final int bblock = 2131558820;
    public static final int bchatcontacts = 2131558846;
    public static final int bclear = 2131558819;
    public static final int bcontact = 2131558816;
    public static final int bgroupinfo = 2131558817;
    public static final int bicon = 2131558824;
    public static final int blocks_now = 2131558406;
    public static final int blocks_ruler = 2131558407;
    public static final int bnewgroup = 2131558845;
    public static final int branches = 2131558679;
    public static final int bsubject = 2131558823;
    public static final int bsubscribe = 2131558844;
    public static final int btSubmit = 2131558629;
    public static final int btapply = 2131558774;
    public static final int btfinish = 2131558742;
    public static final int btlogin = 2131558467;
    public static final int btnCancel = 2131558504;
    public static final int btnOK = 2131558503;
    public static final int btnaddNew = 2131558546;
    public static final int btnforms = 2131558545;
    public static final int btnleave = 2131558657;
    public static final int btnnewgroup = 2131558709;
    public static final int btnok = 2131558730;
    public static final int btnsend = 2131558544;
    public static final int btnsendComment = 2131558807;
    public static final int btnsmiley = 2131558547;
    public static final int btnupdate = 2131558714;
    public static final int btsavenumber = 2131558605;
    public static final int btsubmit = 2131558591;
    public static final int bviewcontacts = 2131558818;
    public static final int calculator = 2131558760;
    /**
     * cancel (2131558488) and btnCancel (2131558504) are separate ids, as are btnOK (2131558503)
     * and btnok (2131558730), which differ only in letter case; Java names are case-sensitive, so
     * picking the wrong spelling still compiles but targets another view.
     */
    public static final int cancel = 2131558488;
    public static final int chat = 2131558827;
    public static final int chatimage = 2131558509;
    public static final int chatimgdelivered = 2131558521;
    public static final int chatlayout = 2131558507;
    public static final int chatmessage = 2131558543;
    public static final int chatplace = 2131558540;
    public static final int chatwrapper = 2131558505;
    public static final int checkBox1 = 2131558613;
    public static final int checkBoxbuy = 2131558749;
    public static final int checkBoxsubscribe = 2131558681;
    public static final int code = 2131558727;
    public static final int code1 = 2131558786;
    public static final int code2 = 2131558788;
    public static final int comment = 2131558508;
    public static final int commentitem_profilelayout = 2131558593;
    public static final int contactimage = 2131558611;
    public static final int contactone = 2131558610;
    public static final int content_frame = 2131558470;
    public static final int countries = 2131558726;
    public static final int countrycode = 2131558728;
    public static final int coverphoto = 2131558529;
    public static final int dialog_discard_confirm = 2131558408;
    public static final int dialog_moderator = 2131558409;
    public static final int dialog_wave = 2131558410;
    /**
     * disableHome, homeAsUp, showCustom, showHome, showTitle and useLogo hold consecutive values
     * 2131558423 to 2131558428. They are separate ids, not bit flags: combining two with | gives
     * yet another id, for example 2131558423 | 2131558424 yields 2131558431, which is
     * abs__action_bar_subtitle.
     */
    public static final int disableHome = 2131558423;
    public static final int discard = 2131558616;
    public static final int display = 2131558475;
    public static final int div = 2131558479;
    public static final int downloading = 2131558513;
    public static final int drawer_layout = 2131558469;
    public static final int edAccount = 2131558737;
    public static final int edAmount = 2131558571;
    public static final int edBank = 2131558577;
    public static final int edamount = 2131558625;
    public static final int edbankac = 2131558581;
    public static final int edchequeno = 2131558574;
    public static final int edcomments = 2131558744;
    public static final int edconfirmpass = 2131558739;
    public static final int edit_query = 2131558452;
    public static final int edpass = 2131558738;
    public static final int edpin = 2131558628;
    public static final int edrecipient = 2131558740;
    public static final int edtDate = 2131558500;
    public static final int edtNewComment = 2131558806;
    public static final int edtTime = 2131558501;
    public static final int edtTitle = 2131558498;
    public static final int edtVenue = 2131558499;
    /**
     * Digit names are not in digit order: one, two and three hold 2131558484 to 2131558486, while
     * zero holds 2131558489. Computing zero + 1 therefore gives 2131558490, which is equal rather
     * than one, so map a digit through its name, not through arithmetic on these values.
     */
    public static final int eight = 2131558477;
    public static final int emojicon_icon = 2131558636;
    public static final int emojicons = 2131558554;
    public static final int emojilayout = 2131558553;
    public static final int emojis_backspace = 2131558644;
    public static final int emojis_pager = 2131558638;
    public static final int emojis_tab = 2131558637;
    /**
     * The five tab names hold consecutive values 2131558639 to 2131558643 in the order of their
     * numeric infix. They come directly after emojis_tab (2131558637) and emojis_pager
     * (2131558638) and just before emojis_backspace (2131558644).
     */
    public static final int emojis_tab_0_people = 2131558639;
    public static final int emojis_tab_1_nature = 2131558640;
    public static final int emojis_tab_2_objects = 2131558641;
    public static final int emojis_tab_3_cars = 2131558642;
    public static final int emojis_tab_4_punctuation = 2131558643;
    public static final int equal = 2131558490;
    public static final int fd_Icon1 = 2131558645;
    /**
     * firstname, lastname, idno, spbanks, edAccount, edpass, edconfirmpass, edrecipient, ibphone
     * and btfinish hold the consecutive values 2131558733 through 2131558742 in that order.
     */
    public static final int firstname = 2131558733;
    public static final int five = 2131558481;
    public static final int footer = 2131558724;
    public static final int form = 2131558541;
    public static final int four = 2131558480;
    public static final int fromimage = 2131558658;
    public static final int grouplistviewcontacts = 2131558656;
    public static final int groupname = 2131558706;
    public static final int groupstatus = 2131558708;
    public static final int hashtags = 2131558830;
    public static final int header2 = 2131558720;
    public static final int help = 2131558833;
    public static final int home = 2131558826;
    public static final int homeAsUp = 2131558424;
    /**
     * hybrid sits in a run with none, normal, satellite and terrain: none 2131558416, hybrid
     * 2131558417, normal 2131558418, satellite 2131558419, terrain 2131558420.
     */
    public static final int hybrid = 2131558417;
    public static final int ibphone = 2131558741;
    public static final int icon = 2131558633;
    public static final int idno = 2131558735;
    public static final int image = 2131558615;
    public static final int imageView1 = 2131558620;
    public static final int imagesize = 2131558511;
    public static final int imagetext = 2131558671;
    public static final int imarrow = 2131558688;
    public static final int imback = 2131558587;
    public static final int imbaricon = 2131558621;
    public static final int imcam1 = 2131558585;
    public static final int imcam2 = 2131558588;
    public static final int imfront = 2131558584;
    public static final int imgBadgeCounter = 2131558810;
    /**
     * imgBtnLikeMyStatus 2131558696, imgBtnDisLikeMyStatus 2131558698 and imgBtnCommentMyStatus
     * 2131558700 step by two, with linesplitbuttons1 (2131558697) and linesplitbuttons2
     * (2131558699) between them.
     */
    public static final int imgBtnCommentMyStatus = 2131558700;
    public static final int imgBtnDisLikeMyStatus = 2131558698;
    public static final int imgBtnLikeMyStatus = 2131558696;
    public static final int imgExpandMyProfileImage = 2131558797;
    public static final int imgProfileAddComment = 2131558795;
    public static final int imgProfileAddDislike = 2131558799;
    public static final int imgProfileAddLike = 2131558796;
    public static final int imgProfilepic = 2131558695;
    public static final int imgdelivered = 2131558519;
    public static final int imgdwnload = 2131558510;
    public static final int imghorizontalprofiles = 2131558809;
    public static final int imghorizontalprofiles_chosen = 2131558812;
    public static final int imgplay = 2131558512;
    public static final int imgtime = 2131558520;
    public static final int imminus = 2131558754;
    public static final int implus = 2131558756;
    public static final int improficon = 2131558556;
    public static final int improfile = 2131558602;
    public static final int improfileicon = 2131558690;
    public static final int invite = 2131558835;
    public static final int item = 2131558751;
    public static final int itemholder = 2131558592;
    public static final int iv_coverphoto2 = 2131558710;
    public static final int iv_icon = 2131558464;
    public static final int iv_photo = 2131558731;
    public static final int iv_photo2 = 2131558704;
    public static final int ivclose = 2131558492;
    public static final int lastname = 2131558734;
    public static final int leavestatement = 2131558630;
    public static final int lifestyle = 2131558832;
    public static final int line1 = 2131558675;
    public static final int line2 = 2131558762;
    public static final int lineProfile = 2131558792;
    public static final int linear1 = 2131558502;
    public static final int linesplitbuttons1 = 2131558697;
    public static final int linesplitbuttons2 = 2131558699;
    public static final int linesplitbuttons3 = 2131558701;
    public static final int linesplitlayouts = 2131558703;
    public static final int listMode = 2131558421;
    public static final int listView1 = 2131558539;
    public static final int listall = 2131558474;
    public static final int listcomments = 2131558803;
    public static final int listfooterinfo = 2131558682;
    public static final int listheaderinfo = 2131558684;
    public static final int listpromos = 2131558715;
    public static final int listview = 2131558564;
    public static final int listview_drawer = 2131558471;
    public static final int listviewcontacts = 2131558783;
    public static final int ll = 2131558676;
    public static final int ll1 = 2131558757;
    public static final int ll2 = 2131558759;
    public static final int ll3 = 2131558678;
    public static final int ll4 = 2131558763;
    public static final int llitemandprice = 2131558750;
    public static final int llitemholder = 2131558748;
    public static final int llmain = 2131558689;
    public static final int llmesg = 2131558781;
    public static final int llmessage = 2131558599;
    public static final int llogin = 2131558691;
    public static final int loadnext = 2131558683;
    public static final int loadprevious = 2131558685;
    /**
     * login (2131558677), btlogin (2131558467) and llogin (2131558691) are three distinct ids
     * despite their shared stem.
     */
    public static final int login = 2131558677;
    public static final int logout = 2131558837;
    public static final int lvcontent = 2131558472;
    public static final int lvhead = 2131558745;
    public static final int map = 2131558692;
    public static final int messagenumber = 2131558672;
    public static final int mnaudio = 2131558840;
    public static final int mncontact = 2131558842;
    public static final int mndoc = 2131558843;
    /**
     * mnvideo, mnaudio, mngalery, mncontact and mndoc hold 2131558839 to 2131558843 in that order,
     * which differs from the alphabetical order in which they are listed.
     */
    public static final int mngalery = 2131558841;
    public static final int mnvideo = 2131558839;
    public static final int more = 2131558825;
    public static final int mpresence = 2131558667;
    public static final int mul = 2131558483;
    public static final int mutecontact = 2131558650;
    public static final int myCommentlayout = 2131558804;
    public static final int name2 = 2131558668;
    public static final int newuser = 2131558530;
    public static final int newuser2 = 2131558560;
    public static final int nine = 2131558478;
    public static final int none = 2131558416;
    public static final int normal = 2131558418;
    public static final int number2 = 2131558670;
    public static final int one = 2131558484;
    public static final int otherproducts = 2131558758;
    public static final int overlayback = 2131558663;
    public static final int pbcontact = 2131558609;
    public static final int phonenumber = 2131558729;
    public static final int price = 2131558752;
    public static final int privatee = 2131558652;
    public static final int profile = 2131558828;
    public static final int profilelayout = 2131558789;
    public static final int profilephoto = 2131558608;
    public static final int profilepic = 2131558555;
    public static final int progressBar = 2131558693;
    public static final int progressBar1 = 2131558802;
    public static final int promoitem_profilelayout = 2131558716;
    public static final int promotions = 2131558764;
    public static final int quantity = 2131558755;
    public static final int quantityview = 2131558753;
    public static final int radio0 = 2131558627;
    public static final int radioGroup1 = 2131558626;
    public static final int reject = 2131558632;
    public static final int rejectnotif = 2131558662;
    public static final int relativeLayout1 = 2131558664;
    public static final int relativeLayout2 = 2131558673;
    public static final int relativeLayout3 = 2131558665;
    public static final int rl_makecomment = 2131558694;
    public static final int rlcall = 2131558776;
    public static final int rlheader = 2131558522;
    public static final int rlmsg = 2131558778;
    public static final int rlprofileicon = 2131558808;
    public static final int rltopview = 2131558780;
    public static final int rotateLeft = 2131558617;
    public static final int rotateRight = 2131558618;
    public static final int satellite = 2131558419;
    public static final int save = 2131558619;
    public static final int scroll = 2131558722;
    public static final int scrollView1 = 2131558496;
    public static final int sendfile = 2131558838;
    public static final int sendorderbutton = 2131558747;
    public static final int settings = 2131558831;
    public static final int seven = 2131558476;
    public static final int showCustom = 2131558425;
    public static final int showHome = 2131558426;
    public static final int showTitle = 2131558427;
    public static final int six = 2131558482;
    public static final int spAccount = 2131558568;
    public static final int spaccounttype = 2131558743;
    public static final int spbanks = 2131558736;
    public static final int spcategories = 2131558766;
    public static final int spmno = 2131558624;
    public static final int spstatus = 2131558712;
    public static final int status2 = 2131558669;
    public static final int sub = 2131558487;
    public static final int subjbtn = 2131558495;
    public static final int subject = 2131558494;
    public static final int tabMode = 2131558422;
    /**
     * The tableRow names follow neither numeric nor listing order in value: tableRow1 2131558567,
     * tableRow2 2131558569, tableRow21 2131558572, tableRow3 2131558582, tableRow4 2131558590.
     */
    public static final int tableRow1 = 2131558567;
    public static final int tableRow2 = 2131558569;
    public static final int tableRow21 = 2131558572;
    public static final int tableRow22 = 2131558575;
    public static final int tableRow23 = 2131558579;
    public static final int tableRow3 = 2131558582;
    public static final int tableRow4 = 2131558590;
    public static final int tcc = 2131558515;
    public static final int tcc1 = 2131558516;
    public static final int tcc2 = 2131558517;
    public static final int terrain = 2131558420;
    public static final int testbutton = 2131558473;
    /**
     * textView1 holds 2131558468, but textView11 holds 2131558607 and textView2 holds 2131558570,
     * so each is an unrelated number rather than a step in a sequence.
     */
    public static final int textView1 = 2131558468;
    public static final int textView11 = 2131558607;
    public static final int textView12 = 2131558761;
    public static final int textView13 = 2131558680;
    public static final int textView14 = 2131558765;
    public static final int textView2 = 2131558570;
    public static final int textView22 = 2131558576;
    public static final int textView3 = 2131558583;
    public static final int textView31 = 2131558573;
    public static final int textView33 = 2131558580;
    public static final int textView4 = 2131558586;
    public static final int textView5 = 2131558589;
    public static final int theme = 2131558836;
    public static final int three = 2131558486;
    public static final int title = 2131558634;
    public static final int title_chosen = 2131558813;
    public static final int title_container = 2131558411;
    public static final int title_logo = 2131558412;
    public static final int title_text = 2131558413;
    public static final int titledesc = 2131558659;
    public static final int titlelistener = 2131558814;
    public static final int titlelistener_chosen = 2131558815;
    public static final int total = 2131558746;
    public static final int tracks = 2131558723;
    public static final int tv_name = 2131558614;
    public static final int tv_title = 2131558465;
    public static final int tvcontactmsg = 2131558782;
    public static final int tvdate = 2131558600;
    public static final int tvfrom = 2131558601;
    public static final int tvmainbarheader = 2131558622;
    public static final int tvprofilecontactname = 2131558603;
    public static final int tvprofilecontactnumber = 2131558604;
    public static final int tvprofilecontactstatus = 2131558606;
    public static final int tvprofilegroupname = 2131558654;
    public static final int tvprofilegroupstatus = 2131558655;
    public static final int tvsubbarheader = 2131558623;
    public static final int two = 2131558485;
    public static final int txbank = 2131558578;
    public static final int txblue = 2131558769;
    public static final int txgreen = 2131558771;
    public static final int txhead = 2131558674;
    public static final int txheading = 2131558767;
    public static final int txlist = 2131558687;
    public static final int txpin = 2131558466;
    public static final int txpink = 2131558772;
    public static final int txpurple = 2131558770;
    public static final int txred = 2131558768;
    /**
     * As with the attach names, each suffix-2 name here has its own value: txtAdd 2131558532
     * versus txtAdd2 2131558561, and txtLine 2131558533 versus txtLine2 2131558562.
     */
    public static final int txtAdd = 2131558532;
    public static final int txtAdd2 = 2131558561;
    public static final int txtBack = 2131558536;
    public static final int txtBadgeCounter = 2131558811;
    public static final int txtBlock = 2131558534;
    public static final int txtBlock2 = 2131558563;
    public static final int txtCall = 2131558777;
    public static final int txtChatMore = 2131558775;
    public static final int txtCommentTime = 2131558596;
    public static final int txtFriendComment = 2131558597;
    public static final int txtFriendCommentImage = 2131558594;
    public static final int txtFriendCommentName = 2131558595;
    public static final int txtHeading = 2131558514;
    public static final int txtLine = 2131558533;
    public static final int txtLine2 = 2131558562;
    public static final int txtMsg = 2131558779;
    public static final int txtName = 2131558612;
    public static final int txtProfileCommentCount = 2131558801;
    public static final int txtProfileDislikeCount = 2131558800;
    public static final int txtProfileLikeCount = 2131558798;
    public static final int txtProfileMyImage = 2131558790;
    public static final int txtProfileMyImage2 = 2131558805;
    public static final int txtProfileMyName = 2131558791;
    public static final int txtProfileMyStatus = 2131558794;
    public static final int txtProfileMyStatusTime = 2131558793;
    public static final int txtPromotionDescription = 2131558719;
    public static final int txtPromotionDescriptionImage = 2131558717;
    public static final int txtPromotionName = 2131558718;
    public static final int txtTitle = 2131558493;
    public static final int txtTitle2 = 2131558559;
    /**
     * txt_crop 2131558732, txt_crop2 2131558705, txt_crop3 2131558707 and txt_crop22 2131558711
     * show that a larger suffix does not mean a larger value.
     */
    public static final int txt_crop = 2131558732;
    public static final int txt_crop2 = 2131558705;
    public static final int txt_crop22 = 2131558711;
    public static final int txt_crop3 = 2131558707;
    public static final int txtattach = 2131558537;
    public static final int txtcomment = 2131558702;
    public static final int txthope = 2131558557;
    public static final int txtmore = 2131558535;
    public static final int txtmsg = 2131558660;
    public static final int txtoverflow = 2131558531;
    public static final int txtoverflow2 = 2131558565;
    public static final int txtoverflowcontext = 2131558558;
    public static final int txttaptoview = 2131558566;
    public static final int txttime = 2131558518;
    public static final int txtuptop = 2131558538;
    public static final int txyellow = 2131558773;
    public static final int tymecontactimage = 2131558666;
    public static final int useLogo = 2131558428;
    public static final int userNumber = 2131558598;
    public static final int username = 2131558713;
    public static final int viewcomments = 2131558829;
    public static final int viewcontact = 2131558649;
    /**
     * Despite its name this is an id value, 2131558429, not the layout size constant
     * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. Passing it where a width or height is
     * expected would request that many pixels instead of wrapping the content.
     */
    public static final int wrap_content = 2131558429;
    public static final int wrapper = 2131558506;
    public static final int zero = 2131558489;

    /**
     * Public and empty; every value is reachable through the class name, so no code needs an
     * instance, and constructing one allocates an object with no fields of its own.
     */
    public R$id() {
    }
}
