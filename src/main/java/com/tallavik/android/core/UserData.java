package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class contains various data that concerns the user.
 */
public class UserData
{
    /** The name of the first name field */
    public static final String FIELD_FIRST_NAME = "UserData First Name";
    /** The name of the height field */
    public static final String FIELD_HEIGHT = "UserData Height";
    /** The name of the last name field */
    public static final String FIELD_LAST_NAME = "UserData Last Name";
    /** The name of the locale field */
    public static final String FIELD_LOCALE = "UserData Locale";
    /** The name of the nickname field */
    public static final String FIELD_NICKNAME = "UserData Nickname";
    /** The name of the ID field */
    public static final String FIELD_RAZER_ID = "UserData RazerId";
    /** The name of the weight field */
    public static final String FIELD_WEIGHT = "UserData Weight";

    /**
     * The avatar is kept by reference, and no copy is made on set or get.
     */
    private Bitmap m_avatar;
    private Date m_birthdate;
    private String m_firstName;
    private FitnessUnit m_fitnessUnit;
    private Gender m_gender;
    private float m_height;
    private Language m_language;
    private String m_lastName;
    private String m_locale;
    private String m_nickname;
    private String m_razerId;
    private float m_weight;

    /**
     * Each list keeps logins in the order they were added and allows duplicates. Neither list is
     * ever null after construction.
     */
    private List<LoginData> m_emailLogins;
    private List<LoginData> m_phoneLogins;

    /**
     * Constructs the UserData object with undefined gender, fitness unit and language and no
     * logins.
     */
    public UserData()
    {
        // These calls give gender, fitness unit and language their Undefined values before any
        // other method runs. Both toString and the Has checks rely on these fields never being
        // null.
        ClearGender();
        ClearFitnessUnit();
        ClearLanguage();
        m_emailLogins = new ArrayList<LoginData>();
        m_phoneLogins = new ArrayList<LoginData>();
    }

    /**
     * No validation is done, so null, empty or repeated logins are all appended as given.
     */
    public void AddEmailLogin(String login, boolean verified)
    {
        m_emailLogins.add(new LoginData(login, verified));
    }

    public void AddPhoneLogin(String login, boolean verified)
    {
        m_phoneLogins.add(new LoginData(login, verified));
    }

    /**
     * Sets the avatar image to null.  After this call succeeds,
     * {@link #HasAvatar } will return false.
     */
    public void ClearAvatar()
    {
        SetAvatar(null);
    }

    /**
     * Sets the birthdate to null.  After this call succeeds, #HasBirthdate
     * will return false.
     */
    public void ClearBirthdate()
    {
        SetBirthdate(null);
    }

    /**
     * Sets the first name to null.  After this call succeeds,
     * {@link #HasFirstName } will return false.
     */
    public void ClearFirstName()
    {
        // ClearFirstName neither catches nor declares the exception that SetFirstName lists, so
        // RazerArgumentException must be unchecked. The null path of each setter never throws.
        SetFirstName(null);
    }

    /**
     * Sets the fitness unit to {@link com.tallavik.android.core.FitnessUnit#Undefined }.  After this call succeeds,
     * {@link #HasFitnessUnit } will return false;
     */
    public void ClearFitnessUnit()
    {
        SetFitnessUnit(FitnessUnit.Undefined);
    }

    /**
     * Sets the gender to {@link com.tallavik.android.core.Gender#Undefined }.  After this call
     * succeeds, {@link #HasGender } will return false.
     */
    public void ClearGender()
    {
        SetGender(Gender.Undefined);
    }

    /**
     * Sets the height to 0.  After this call succeeds,
     * {@link #HasHeight } will return false;
     */
    public void ClearHeight()
    {
        // Setting 0 never throws, because only negative values are rejected.
        SetHeight(0);
    }

    public void ClearLanguage()
    {
        SetLanguage(Language.Undefined);
    }

    /**
     * Sets the last name to null.  After this call succeeds,
     * {@link #HasLastName } will return false;
     */
    public void ClearLastName()
    {
        SetLastName(null);
    }

    /**
     * Sets the locale to null.  After this call succeeds,
     * {@link #HasLocale } will return false;
     */
    public void ClearLocale()
    {
        SetLocale(null);
    }

    /**
     * Sets the nickname to null.  After this call succeeds,
     * {@link #HasNickname } will return false.
     */
    public void ClearNickname()
    {
        SetNickname(null);
    }

    /**
     * Sets the Razer ID to null.  After this call succeeds,
     * {@link #HasRazerId } will return false.
     */
    public void ClearRazerId()
    {
        SetRazerId(null);
    }

    /**
     * Sets the weight to 0.  After this call succeeds,
     * {@link #HasWeight } will return false.
     */
    public void ClearWeight()
    {
        SetWeight(0);
    }

    /**
     * Retrieves the avatar image.  This method will return null if the avatar image has not been
     * set.
     * @return the avatar image
     */
    public Bitmap GetAvatar()
    {
        return m_avatar;
    }

    /**
     * Retrieves the birthdate.  This method will return null if the birthdate has not been set.
     * The {@link #HasBirthdate } method should be called prior to using as it will
     * indicate whether or not the birthdate has been set.
     * @return a Date object for the birthdate
     */
    public Date GetBirthdate()
    {
        // This returns the stored instance rather than a copy, so mutating the result changes this
        // object's birthdate.
        return m_birthdate;
    }

    /**
     * The index must be in 0 to GetEmailLoginCount() - 1. Anything outside that range throws
     * IndexOutOfBoundsException from the list.
     */
    public LoginData GetEmailLogin(int index)
    {
        return m_emailLogins.get(index);
    }

    public int GetEmailLoginCount()
    {
        return m_emailLogins.size();
    }

    /**
     * Retrieves the user's first name.  This method will return null if the first name has not
     * been set.  The {@link #HasFirstName } method should be called prior to calling this
     * method as it will allow the user to determine whether or not the first name has been set.
     * @return the user's first name
     */
    public String GetFirstName()
    {
        return m_firstName;
    }

    /**
     * Retrieves the user's currently set fitness preference.  The {@link #HasFitnessUnit } method
     * should be used prior to this method as it indicates whether or not the fitness unit has been
     * set.
     * @return the user's fitness preference
     */
    public FitnessUnit GetFitnessUnit()
    {
        return m_fitnessUnit;
    }

    /**
     * Retrieves the user's currently set gender.  The {@link #HasGender() } method should be
     * used prior to this method as it indicates whether or not the gender has been set.
     * @return the user's gender
     */
    public Gender GetGender()
    {
        return m_gender;
    }

    /**
     * Retrieves the user's height.  The {@link #HasHeight } method should be used
     * prior to this method as it indicates whether or not the user's height has been set.
     * @return the user's height
     */
    public float GetHeight()
    {
        return m_height;
    }

    public Language GetLanguage()
    {
        return m_language;
    }

    /**
     * Retrieves the user's last name.  This method will return null if the last name has not
     * been set.  The {@link #HasLastName } method should be used prior to this
     * method as it indicates whether or not the last name has been set.
     * @return the user's last name
     */
    public String GetLastName()
    {
        return m_lastName;
    }

    /**
     * Retrieves the user's locale.  This method will return null if the locale has not been set.
     * The {@link #HasLocale } method should be called prior to this method
     * as it indicates whether or not the locale has been set.
     * @return the user's locale
     */
    public String GetLocale()
    {
        return m_locale;
    }

    /**
     * Retrieves the user's nickname.  This method will return null if the nickname has not been
     * set.  The {@link #HasNickname } method should be called prior to calling this
     * method as it indicates whether or not the nickname has been set.
     * @return the user's nickname
     */
    public String GetNickname()
    {
        return m_nickname;
    }

    /**
     * The index must be in 0 to GetPhoneLoginCount() - 1. Anything outside that range throws
     * IndexOutOfBoundsException from the list.
     */
    public LoginData GetPhoneLogin(int index)
    {
        return m_phoneLogins.get(index);
    }

    public int GetPhoneLoginCount()
    {
        return m_phoneLogins.size();
    }

    /**
     * Retrieves the user's Razer ID.  This method will return null if the Razer ID has not been
     * set.  The {@link #HasRazerId } method should be called prior to calling this
     * method as it indicates whether or not the Razer ID has been set.
     * @return the Razer ID
     */
    public String GetRazerId()
    {
        return m_razerId;
    }

    /**
     * Retrieves the user's weight.  The {@link #HasWeight } method should be used
     * prior to this method as it indicates whether or not the user's weight has been set.
     * @return the user's weight
     */
    public float GetWeight()
    {
        return m_weight;
    }

    /** Determines whether or not an avatar has been set.
     * @return true if an avatar image has been set, false otherwise
     */
    public boolean HasAvatar()
    {
        return m_avatar != null;
    }

    /** Indicates whether or not the birthdate has been set.
     * @return true if the birthdate has been set, false otherwise
     */
    public boolean HasBirthdate()
    {
        return m_birthdate != null;
    }

    public boolean HasFirstName()
    {
        // An empty string counts as unset here even though SetFirstName stores it.
        return !TextUtils.isEmpty(m_firstName);
    }

    public boolean HasFitnessUnit()
    {
        // This compares against Undefined only, so it returns true for any other stored value,
        // including null.
        return m_fitnessUnit != FitnessUnit.Undefined;
    }

    public boolean HasGender()
    {
        return m_gender != Gender.Undefined;
    }

    public boolean HasHeight()
    {
        // Only strictly positive heights count as set, so 0 (the cleared value) reads as unset.
        return m_height > 0;
    }

    public boolean HasLanguage()
    {
        return m_language != Language.Undefined;
    }

    public boolean HasLastName()
    {
        return !TextUtils.isEmpty(m_lastName);
    }

    public boolean HasLocale()
    {
        return !TextUtils.isEmpty(m_locale);
    }

    public boolean HasNickname()
    {
        return !TextUtils.isEmpty(m_nickname);
    }

    public boolean HasRazerId()
    {
        return !TextUtils.isEmpty(m_razerId);
    }

    public boolean HasWeight()
    {
        // Only strictly positive weights count as set, so 0 (the cleared value) reads as unset.
        return m_weight > 0;
    }

    /**
     * Sets the user's avatar.
     * @param avatar the avatar to set
     */
    public void SetAvatar(Bitmap avatar)
    {
        m_avatar = avatar;
    }

    /**
     * Sets the user's birthdate.  A copy of the given date is stored.
     * @param date the date of birth to set
     */
    public void SetBirthdate(Date date)
    {
        // Cloning means later changes to the caller's Date do not alter the stored birthdate.
        m_birthdate = date == null ? null : (Date)date.clone();
    }

    /**
     * Sets the user's first name.  The first name must be less than or equal to 255 characters.
     * @param firstName the user's first name, or null to clear it
     * @throws RazerArgumentException if the length of the name is greater than 255 characters
     */
    public void SetFirstName(String firstName) throws RazerArgumentException
    {
        if (firstName == null)
        {
            m_firstName = null;
        }
        else if (firstName.length() > 255)
        {
            throw new RazerArgumentException(FIELD_FIRST_NAME, "First name must be less than 255 characters");
        }
        else
        {
            m_firstName = firstName;
        }
    }

    /**
     * Sets the user's fitness preference.
     * @param fitnessUnit the user's fitness preference
     */
    public void SetFitnessUnit(FitnessUnit fitnessUnit)
    {
        m_fitnessUnit = fitnessUnit;
    }

    /**
     * Sets the user's gender.
     * @param gender the user's gender
     */
    public void SetGender(Gender gender)
    {
        m_gender = gender;
    }

    /**
     * Sets the user's height.
     * @param height the user's height
     * @throws RazerArgumentException if the height is negative
     */
    public void SetHeight(float height) throws RazerArgumentException
    {
        // Zero is accepted and reads as unset through HasHeight. NaN also passes this check,
        // because NaN < 0 is false, and HasHeight then reports it as unset.
        if (height < 0)
        {
            throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative");
        }
        m_height = height;
    }

    public void SetLanguage(Language language)
    {
        m_language = language;
    }

    /**
     * Sets the user's last name.  The last name must be less than or equals to 255 characters.
     * @param lastName the user's last name, or null to clear it
     * @throws RazerArgumentException if length is greater than 255 characters
     */
    public void SetLastName(String lastName) throws RazerArgumentException
    {
        if (lastName == null)
        {
            m_lastName = null;
        }
        else if (lastName.length() > 255)
        {
            throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters");
        }
        else
        {
            m_lastName = lastName;
        }
    }

    /**
     * Sets the user's locale.  The locale must be less than or equals to 25 characters.
     * @param locale the user's locale
     * @throws RazerArgumentException if length is greater than 25 characters
     * @see java.util.Locale
     */
    public void SetLocale(String locale) throws RazerArgumentException
    {
        if (locale == null)
        {
            m_locale = null;
        }
        else if (locale.length() > 25)
        {
            throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters.");
        }
        else
        {
            m_locale = locale;
        }
    }

    /**
     * Sets the user's nickname.  The nickname must be between 3 and 100 characters.
     * @param nickname the user's nickname
     * @throws RazerArgumentException if the length is not between 3 and 100 characters
     */
    public void SetNickname(String nickname) throws RazerArgumentException
    {
        // Both null and "" clear the nickname to null, so an empty string never reaches the length
        // check.
        if (TextUtils.isEmpty(nickname))
        {
            m_nickname = null;
        }
        else if(nickname.length() < 3 || nickname.length() > 100)
        {
            throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");
        }
        else
        {
            m_nickname = nickname;
        }
    }

    /**
     * Sets the user's Razer ID.  The Razer ID must be between 5 and 24 characters.
     * @param id the user's Razer ID
     * @throws RazerArgumentException if the length is not between 5 and 24 characters
     */
    public void SetRazerId(String id) throws RazerArgumentException
    {
        // Both null and "" clear the ID to null rather than storing an empty string.
        if (TextUtils.isEmpty(id))
        {
            m_razerId = null;
        }
        else if(id.length() < 5 || id.length() > 24)
        {
            throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
        }
        else
        {
            m_razerId = id;
        }
    }

    /**
     * Sets the user's weight.
     * @param weight the user's weight
     * @throws RazerArgumentException if the weight is negative
     */
    public void SetWeight(float weight) throws RazerArgumentException
    {
        // Zero is accepted and reads as unset through HasWeight. NaN passes this check as well and
        // is reported as unset.
        if (weight < 0)
        {
            throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
        }
        m_weight = weight;
    }

    @Override
    public String toString()
    {
        // Gender and fitness unit are read through name(), so both must stay non-null from
        // construction onward. Clear them with ClearGender and ClearFitnessUnit rather than
        // passing null. The avatar is not included in this text.
        return "UserData [" +
                "m_razerId=" + m_razerId +
                ", m_lastName=" + m_lastName +
                ", m_firstName=" + m_firstName +
                ", m_nickname=" + m_nickname +
                ", m_gender=" + m_gender.name() +
                ", m_birthdate=" + m_birthdate +
                ", m_locale=" + m_locale +
                ", m_language=" + m_language +
                ", m_emailLogins=" + m_emailLogins +
                ", m_phoneLogins=" + m_phoneLogins +
                ", m_fitnessUnit=" + m_fitnessUnit.name() +
                ", m_height=" + m_height +
                ", m_weight=" + m_weight +
                "]";
    }
}
