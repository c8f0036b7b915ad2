package com.zaldaria.starbound;

public final class R {
    public static final class attr {
        public static final int mode=0x7f010000;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int behindOffset=0x7f010003;
        public static final int behindWidth=0x7f010004;
        public static final int behindScrollScale=0x7f010005;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int fadeEnabled=0x7f01000a;
        public static final int fadeDegree=0x7f01000b;
        public static final int selectorEnabled=0x7f01000c;
        public static final int selectorDrawable=0x7f01000d;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int header=0x7f070000;
        public static final int menu_categorie=0x7f070001;
        public static final int categorie_txt_color=0x7f070002;
        public static final int menu_sepratora=0x7f070003;
        public static final int white=0x7f070004;
        public static final int desc_blue=0x7f070005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int slidingmenu_offset=0x7f080002;
        public static final int shadow_width=0x7f080003;
        public static final int disclosure_width_height=0x7f080004;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int back=0x7f020001;
        public static final int disclosure=0x7f020002;
        public static final int item_aarons_helmet=0x7f020003;
        public static final int lock=0x7f020004;
        public static final int menu=0x7f020005;
        public static final int menu_about_large=0x7f020006;
        public static final int menu_armor=0x7f020007;
        public static final int menu_enemies=0x7f020008;
        public static final int menu_items=0x7f020009;
        public static final int menu_npcs=0x7f02000a;
        public static final int menu_races=0x7f02000b;
        public static final int settings=0x7f02000c;
        public static final int shadow=0x7f02000d;
    }
    public static final class id {
        public static final int fullscreen=0x7f040003;
        public static final int none=0x7f040004;
        public static final int txt_viewTitle=0x7f040012;
        public static final int left=0x7f040000;
        public static final int right=0x7f040001;
        public static final int selected_view=0x7f040005;
        public static final int margin=0x7f040002;
        public static final int textView1=0x7f040006;
        public static final int seprator=0x7f040007;
        public static final int header=0x7f040009;
        public static final int expandableListView1=0x7f040008;
        public static final int menu=0x7f04000a;
        public static final int txt_header=0x7f04000b;
        public static final int fragment_menu_container=0x7f04000d;
        public static final int settings=0x7f04000c;
        public static final int container=0x7f04000e;
        public static final int mainLayout=0x7f04000f;
        public static final int back=0x7f040010;
        public static final int txt_back=0x7f040011;
        public static final int listView1=0x7f040013;
        public static final int grplist=0x7f040014;
        public static final int RelativeLayout1=0x7f040015;
        public static final int relativeLayout1=0x7f040016;
        public static final int img_ing=0x7f040017;
        public static final int ing_data=0x7f040018;
        public static final int imageView1=0x7f040019;
        public static final int item_name=0x7f04001a;
        public static final int content=0x7f04001b;
        public static final int img_item=0x7f04001c;
        public static final int txt_itemName=0x7f04001d;
        public static final int txt_itemDescription=0x7f04001e;
        public static final int chk=0x7f04001f;
        public static final int name=0x7f040020;
        public static final int search_bar=0x7f040021;
        public static final int lv=0x7f040022;
        public static final int grpBack=0x7f040023;
        public static final int itemImage=0x7f040024;
        public static final int lblListHeader=0x7f040025;
        public static final int txtDescription=0x7f040026;
        public static final int grp_stats=0x7f040027;
        public static final int statsData=0x7f040028;
        public static final int grp_statusEffects=0x7f040029;
        public static final int statusEffectsData=0x7f04002a;
        public static final int more_head=0x7f04002b;
        public static final int more_recipie=0x7f04002c;
        public static final int crafts=0x7f04002e;
        public static final int craftnrecipedvider=0x7f04002f;
        public static final int txt_crafts_count=0x7f040032;
        public static final int imageView2=0x7f040030;
        public static final int indexableListView=0x7f040035;
        public static final int checkBox1=0x7f040036;
        public static final int relativeLayout2=0x7f040037;
        public static final int item_value=0x7f040038;
        public static final int txtName=0x7f040039;
        public static final int txtValue=0x7f04003a;
        public static final int img_statusEffect=0x7f04003b;
        public static final int txt_statusEffectKind=0x7f04003c;
        public static final int txt_statusAmount=0x7f04003d;
        public static final int rlv_item=0x7f04003e;
        public static final int menu_item_img=0x7f04003f;
        public static final int rlv_about=0x7f040040;
        public static final int menu_abt_img=0x7f040041;
        public static final int craftedAtData=0x7f040043;
        public static final int result_data=0x7f040044;
        public static final int slidingmenumain=0x7f040045;
        public static final int txt_crafts=0x7f040031;
        public static final int usedToCraft=0x7f040033;
        public static final int txt_usedToCraftCount=0x7f040034;
        public static final int TextView1=0x7f04002d;
        public static final int grp_craftedAt=0x7f040042;
    }
    public static final class layout {
        public static final int about_fragment=0x7f030000;
        public static final int armor_fragment=0x7f030001;
        public static final int base=0x7f030002;
        public static final int crafts_detail=0x7f030003;
        public static final int custom_crafts=0x7f030004;
        public static final int custom_item=0x7f030005;
        public static final int custom_settings=0x7f030006;
        public static final int enemie_fragment=0x7f030007;
        public static final int item_description=0x7f030008;
        public static final int item_fragment=0x7f030009;
        public static final int list_group=0x7f03000a;
        public static final int list_item=0x7f03000b;
        public static final int list_recipe=0x7f03000c;
        public static final int list_section=0x7f03000d;
        public static final int list_stats=0x7f03000e;
        public static final int list_statuseffect=0x7f03000f;
        public static final int menu=0x7f030010;
        public static final int npc_fragment=0x7f030011;
        public static final int receipe_detail=0x7f030012;
        public static final int settings=0x7f030013;
        public static final int slidingmenumain=0x7f030014;
    }
    public static final class string {
        public static final int ga_trackingId=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int action_settings=0x7f050002;
        public static final int hello_world=0x7f050003;
        public static final int menu_first_categorie=0x7f050004;
        public static final int menu_item_1_1=0x7f050005;
        public static final int menu_item_1_4=0x7f050006;
        public static final int menu_second_categorie=0x7f050007;
        public static final int menu_item_2_1=0x7f050008;
        public static final int about=0x7f050009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    };
}
