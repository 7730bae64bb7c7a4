// Stand-in for MagicIndicator's IPagerTitleView: a tab title told when its page is selected, left
// or entered (fraction 0..1 while the pager is being swiped).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
