// Stand-in for BadgeView's Badge: the settings of a number badge bound to a view (each returns the badge to chain).
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
