/*
 * Holds one eagerly created instance; the private constructor blocks any other.
 */
package achievement.ui;

public final class AchievementSingleton {
    public static final AchievementSingleton instance = new AchievementSingleton();

    private AchievementSingleton() {}
}
