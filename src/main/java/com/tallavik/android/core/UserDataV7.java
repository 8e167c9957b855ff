/*
 * Holds one user's profile. It is filled either from a profile XML document through SetRawUserData
 * or field by field through setters that check lengths and signs. SetRawUserData keeps the raw
 * text and copies each recognised element of its User child into the matching field, then appends
 * email and phone logins to two lists. GetRazerId, GetAvatarUrl and getUUID re-parse that stored
 * raw text whenever their field is still null, so their fallback only finds something after
 * SetRawUserData has run. The Has methods read the fields only, treating null, empty text, zero
 * and Undefined as absent.
 */
package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Mutable and unsynchronised; the lazy getters write fields as they read, so a shared instance
 * needs outside locking.
 */
public class UserDataV7 {
    private String              m_country;
    private Gender              m_gender;
    private FitnessUnit         m_height_fitnessUnit;
    private float               m_height;
    private FitnessUnit         m_weight_fitnessUnit;
    private float               m_weight;
    private Date                m_birthdate;
    private String              m_firstName;
    private String              m_lastName;
    /**
     * Filled from the "razer-id" element or SetRazerId, and lazily by GetRazerId from the raw XML.
     */
    private String              m_razerId;
    private String              m_nickname;
    private String              m_city;
    private String              m_locale;
    private Language            m_language;
    /**
     * Avatar link text; any value containing ".gif" (any case) is replaced by null both when
     * parsed eagerly and when parsed lazily.
     */
    private String              m_avatarurl;
    /**
     * Set only through SetAvatar or ClearAvatar; nothing in the XML path fills it.
     */
    private Bitmap              m_avatar;
    private String              m_aboutme;
    private String              m_timezone;
    private boolean             m_pushNotifications;
    private boolean             m_autoTimezone;
    private boolean             m_autoLocation;
    /**
     * Email logins. AddEmailLogin keeps the entry with the smallest creation timestamp at index 0,
     * and the lookups for primary emails depend on this order.
     */
    private List<LoginData>     m_emailLogins;
    /**
     * Phone logins in the order they were added; only a number and a verified flag are recorded.
     */
    private List<LoginData>     m_phoneLogins;
    /**
     * Last string passed to SetRawUserData, kept even when it fails to parse; the three lazy
     * getters parse it again on demand.
     */
    private String              m_rawUserDataXml;

    /**
     * Taken from the User's "ID" child by SetRawUserData or lazily by getUUID, or set directly
     * through setUUid.
     */
    private String              mUUID;
    /**
     * Milliseconds when it comes from XML, because the parser multiplies the seconds value by
     * 1000; setRegisteredDated stores whatever it is given.
     */
    private Long                mRegisteredDated;

    /**
     * These seven constants are passed as the first argument of each RazerArgumentException thrown
     * by the setters below, so a caller can tell which field was rejected.
     */
    public static final String  FIELD_RAZER_ID = "UserData RazerId";
    public static final String  FIELD_FIRST_NAME = "UserData First Name";
    public static final String  FIELD_LAST_NAME = "UserData Last Name";
    public static final String  FIELD_NICKNAME = "UserData Nickname";
    public static final String  FIELD_LOCALE = "UserData Locale";
    public static final String  FIELD_HEIGHT = "UserData Height";
    public static final String  FIELD_WEIGHT = "UserData Weight";

    /**
     * Only the four enum-backed fields are given explicit Undefined values; strings stay null,
     * numbers 0 and flags false, so every Has method starts out false.
     */
    public UserDataV7()
    {
        ClearGender();
        ClearHeightFitnessUnit();
        ClearWeightFitnessUnit();
        ClearLanguage();

        // Both lists exist from construction on, so the count and index getters and the Add
        // methods never meet a null list.
        m_emailLogins = new ArrayList<LoginData>();
        m_phoneLogins = new ArrayList<LoginData>();
    }

    // Parser that never loads external entities
    private static SAXBuilder newSafeBuilder()
    {
        // A new builder is made on every call, so the parsing methods share no parser state with
        // each other.
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Any DOCTYPE-referenced entity, whatever its public or system id, is replaced by
                // an empty reader, so its content reads as nothing and the parse goes on.
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    public void ClearAboutMe()
    {
        SetAboutMe(null);
    }

    public void ClearAvatar()
    {
        SetAvatar(null);
    }

    public void ClearAvatarUrl()
    {
        SetAvatarUrl(null);
    }

    public void ClearBirthdate()
    {
        SetBirthdate(null);
    }

    public void ClearCity()
    {
        SetCity(null);
    }

    public void ClearCountry()
    {
        SetCountry(null);
    }

    public void ClearFirstName()
    {
        SetFirstName(null);
    }

    public void ClearGender()
    {
        SetGender(Gender.Undefined);
    }

    /**
     * Zero counts as absent, because HasHeight tests for a value strictly above zero.
     */
    public void ClearHeight()
    {
        SetHeight(0);
    }

    public void ClearHeightFitnessUnit()
    {
        SetHeightFitnessUnit(FitnessUnit.Undefined);
    }

    public void ClearLanguage()
    {
        SetLanguage(Language.Undefined);
    }

    public void ClearLastName()
    {
        SetLastName(null);
    }

    public void ClearLocale()
    {
        SetLocale(null);
    }

    /**
     * SetNickname turns null into a cleared field without reaching its length check, so this
     * cannot throw for being too short.
     */
    public void ClearNickname()
    {
        SetNickname(null);
    }

    /**
     * As with the nickname, null leaves SetRazerId before its 5 to 24 character check.
     */
    public void ClearRazerId()
    {
        SetRazerId(null);
    }

    public void ClearTimezone()
    {
        SetTimezone(null);
    }

    /**
     * Zero makes HasWeight false, since it requires a value above zero.
     */
    public void ClearWeight()
    {
        SetWeight(0);
    }

    public void ClearWeightFitnessUnit()
    {
        SetWeightFitnessUnit(FitnessUnit.Undefined);
    }

    public String GetAboutMe()
    {
        return m_aboutme;
    }

    public Bitmap GetAvatar()
    {
        return m_avatar;
    }

    public String GetAvatarUrl()
    {
        // Stays null when parsing fails, so a failed lookup leaves the field null and the next
        // call parses again.
        String t_value = null;
        if (m_avatarurl == null)
        {
            SAXBuilder builder = newSafeBuilder();
            try
            {
                // A null raw string makes the StringReader constructor throw, and the catch below
                // swallows that, so a call before SetRawUserData yields null.
                Document doc = builder.build(new StringReader(m_rawUserDataXml));
                Element root = doc.getRootElement();
                // A GIF URL is dropped here too, matching SetRawUserData.
                t_value = root.getChild("User").getChild("Avatar").getText();
                if (t_value != null && t_value.toLowerCase().contains(".gif"))
                    t_value = null;
            }
            catch (Exception e)
            {
            }
            // A GIF link stored as null here means each later call repeats the whole parse, while
            // a non-GIF result, even empty text, is cached for good.
            m_avatarurl = t_value;
        }
        return m_avatarurl;
    }

    /**
     * Returns the stored instance itself, so a caller that changes the returned Date also changes
     * this profile's value.
     */
    public Date GetBirthdate()
    {
        return m_birthdate;
    }

    public String GetCity()
    {
        return m_city;
    }

    public String GetCountry()
    {
        return m_country;
    }

    public LoginData GetEmailLogin(int idx)
    {
        // Throws IndexOutOfBoundsException for an idx outside 0 to GetEmailLoginCount() minus one.
        return m_emailLogins.get(idx);
    }

    public int GetEmailLoginCount()
    {
        return m_emailLogins.size();
    }

    public String GetFirstName()
    {
        return m_firstName;
    }

    public Gender GetGender()
    {
        return m_gender;
    }

    public float GetHeight()
    {
        return m_height;
    }

    public FitnessUnit GetHeightFitnessUnit()
    {
        return m_height_fitnessUnit;
    }

    public Language GetLanguage()
    {
        return m_language;
    }

    public String GetLastName()
    {
        return m_lastName;
    }

    public String GetLocale()
    {
        return m_locale;
    }

    public String GetNickname()
    {
        return m_nickname;
    }

    public LoginData GetPhoneLogin(int idx)
    {
        // Same bounds as the email list, checked against GetPhoneLoginCount.
        return m_phoneLogins.get(idx);
    }

    public int GetPhoneLoginCount()
    {
        return m_phoneLogins.size();
    }

    /**
     * Only entries flagged Primary are considered. The first one that is also Verified wins at
     * once; otherwise the last Primary entry with currentLogin set wins; with neither the result
     * is null. Example: for [A primary, current, unverified; B primary, verified] the result is B,
     * and without B it is A.
     */
    public LoginData GetPrimaryEmail()
    {
        LoginData primary_email = null;
        for (LoginData e : m_emailLogins)
        {
            if (e.Primary)
            {
                // Does not stop the loop, so a later verified primary still replaces this choice.
                if (e.currentLogin)
                    primary_email = e;
                if (e.Verified)
                {
                    primary_email = e;
                    break;
                }
            }
        }
        return primary_email;
    }

    public String GetRawUserData()
    {
        return m_rawUserDataXml;
    }

    /**
     * Works like GetAvatarUrl, reading the User's "razer-id" child from the raw XML while the
     * field is null.
     */
    public String GetRazerId()
    {
        String t_value = null;
        if (m_razerId == null)
        {
            SAXBuilder builder = newSafeBuilder();
            try
            {
                Document doc = builder.build(new StringReader(m_rawUserDataXml));
                Element root = doc.getRootElement();
                // An element with no text gives an empty, non-null string, which is cached here
                // while HasRazerId still reports false.
                t_value = root.getChild("User").getChild("razer-id").getText();
            }
            catch (Exception e)
            {
            }
            m_razerId = t_value;
        }
        return m_razerId;
    }

    public String GetTimezone()
    {
        return m_timezone;
    }

    public float GetWeight()
    {
        return m_weight;
    }

    public FitnessUnit GetWeightFitnessUnit()
    {
        return m_weight_fitnessUnit;
    }

    /**
     * Every text-based Has method uses isEmpty, so an empty string counts as absent just as null
     * does.
     */
    public boolean HasAboutMe()
    {
        return !TextUtils.isEmpty(m_aboutme);
    }

    public boolean HasAvatar()
    {
        return m_avatar != null;
    }

    /**
     * Reads the field only and never triggers GetAvatarUrl's lazy parse, so it can be false while
     * GetAvatarUrl would still find a link in the raw XML.
     */
    public boolean HasAvatarUrl()
    {
        return !TextUtils.isEmpty(m_avatarurl);
    }

    public boolean HasBirthdate()
    {
        return m_birthdate != null;
    }

    public boolean HasCity()
    {
        return !TextUtils.isEmpty(m_city);
    }

    public boolean HasCountry()
    {
        return !TextUtils.isEmpty(m_country);
    }

    public boolean HasFirstName()
    {
        return !TextUtils.isEmpty(m_firstName);
    }

    public boolean HasGender()
    {
        return m_gender != Gender.Undefined;
    }

    public boolean HasHeight()
    {
        return m_height > 0f;
    }

    public boolean HasHeightFitnessUnit()
    {
        return m_height_fitnessUnit != FitnessUnit.Undefined;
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

    /**
     * Like HasAvatarUrl, this does not consult the raw XML, only the field.
     */
    public boolean HasRazerId()
    {
        return !TextUtils.isEmpty(m_razerId);
    }

    public boolean HasTimezone()
    {
        return !TextUtils.isEmpty(m_timezone);
    }

    public boolean HasWeight()
    {
        return m_weight > 0;
    }

    public boolean HasWeightFitnessUnit()
    {
        return m_weight_fitnessUnit != FitnessUnit.Undefined;
    }

    public boolean IsAutoLocationEnabled()
    {

        return m_autoLocation;
    }

    public boolean IsAutoTimezoneEnabled()
    {
        return m_autoTimezone;
    }

    public boolean IsPushNotificationEnabled()
    {
        return m_pushNotifications;
    }

    public void SetAboutMe(String aboutme)
    {
        m_aboutme = aboutme;
    }

    public void SetAutoLocation(boolean autoLocation)
    {
        m_autoLocation = autoLocation;
    }

    public void SetAutoTimezone(boolean autoTimezone)
    {
        m_autoTimezone = autoTimezone;
    }

    public void SetAvatar(Bitmap avatar)
    {
        m_avatar = avatar;
    }

    public void SetAvatarUrl(String avatarurl)
    {
        m_avatarurl = avatarurl;
    }

    public void SetBirthdate(Date birthdate)
    {
        // Stores a copy, so later changes to the caller's Date do not reach this object.
        m_birthdate = birthdate == null ? null : (Date)birthdate.clone();
    }

    public void SetCity(String city)
    {
        m_city = city;
    }

    public void SetCountry(String country)
    {
        m_country = country;
    }

    public void SetFirstName(String firstname) throws RazerArgumentException
    {
        // Null is accepted and clears the name; 255 characters pass and 256 throw. Empty text is
        // stored as given.
        if (firstname != null && firstname.length() > 255)
            throw new RazerArgumentException(FIELD_FIRST_NAME, "First name must be less than 255 characters");
        m_firstName = firstname;
    }

    public void SetGender(Gender gender)
    {
        m_gender = gender;
    }

    public void SetHeight(float height) throws RazerArgumentException
    {
        // Only negative values are rejected; zero is accepted and then counts as no height.
        if (height < 0)
            throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative");
        m_height = height;
    }

    public void SetHeightFitnessUnit(FitnessUnit unit)
    {
        m_height_fitnessUnit = unit;
    }

    public void SetLanguage(Language language)
    {
        m_language = language;
    }

    public void SetLastName(String lastname) throws RazerArgumentException
    {
        if (lastname != null && lastname.length() > 255)
            throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters");
        m_lastName = lastname;
    }

    public void SetLocale(String locale) throws RazerArgumentException
    {
        // Null clears the field. The length limit is 25, so 25 characters pass and 26 throw, while
        // empty text is stored as given.
        if (locale == null)
        {
            m_locale = null;
            return;
        }
        else if (locale.length() > 25)
        {
            throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters.");
        }
        m_locale = locale;
    }

    public void SetNickname(String nickname) throws RazerArgumentException
    {
        // Null and empty text both clear the field; a non-empty value must be 3 to 100 characters
        // long, so "ab" throws while "abc" passes.
        if (TextUtils.isEmpty(nickname))
        {
            m_nickname = null;
            return;
        }
        else if (nickname.length() < 3 || nickname.length() > 100)
        {
            throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");
        }
        m_nickname = nickname;
    }

    public void SetPushNotification(boolean pushNotifications)
    {
        m_pushNotifications = pushNotifications;
    }

    public void SetRawUserData(String rawXml)
    {
        // Stored before parsing, so even text that fails to parse replaces whatever the lazy
        // getters would otherwise have read.
        m_rawUserDataXml = rawXml;
        SAXBuilder builder = newSafeBuilder();
        Document doc = null;
        Element root = null;
        try
        {
            doc = builder.build(new StringReader(m_rawUserDataXml));
            // Everything below reads from the User child of the root element, never from the root
            // itself.
            root = doc.getRootElement().getChild("User");
        }
        catch (Exception e)
        {
        }

        // With unparseable text or no User child, the method returns here and every field keeps
        // its old value.
        if (root == null) // Invalid raw xml data
            return;
        // Most fields are overwritten only when their element has non-empty text, so a missing
        // element leaves the current value untouched.
        if (!TextUtils.isEmpty(root.getChildText("ID")))
            mUUID = root.getChildText("ID");

        // Each field sits in its own try, so a bad value is logged and skipped without stopping
        // the fields after it.
        try
        {
            // These assignments write fields directly and bypass the setters, so the setters'
            // length and sign checks do not apply to XML values.
            if (!TextUtils.isEmpty(root.getChildText("razer-id")))
                m_razerId = root.getChildText("razer-id");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("LastName")))
                m_lastName= root.getChildText("LastName");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try
        {
            if (!TextUtils.isEmpty(root.getChildText("RegisteredDate")))
                mRegisteredDated=Long.parseLong(root.getChildText("RegisteredDate"))*1000;
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("FirstName")))
                m_firstName = root.getChildText("FirstName");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("Nickname")))
                m_nickname = root.getChildText("Nickname");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("City")))
                m_city = root.getChildText("City");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("Country")))
                m_country = root.getChildText("Country");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("Gender")))
            {
                String gend = root.getChildText("Gender");
                // Matching ignores case; any text other than the three known words leaves the
                // current gender unchanged.
                if ("human".equalsIgnoreCase(gend))
                    m_gender = Gender.human;
                else if ("female".equalsIgnoreCase(gend))
                    m_gender = Gender.female;
                else if ("male".equalsIgnoreCase(gend))
                    m_gender = Gender.male;
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("unit-height")))
                {
                    String unit = root.getChild("fitnessInfo").getChildText("unit-height");
                    // Only "metric" and "imperial", in any case, are recognised; other text leaves
                    // the unit as it was.
                    if ("metric".equalsIgnoreCase(unit))
                        m_height_fitnessUnit = FitnessUnit.Metric;
                    else if ("imperial".equalsIgnoreCase(unit))
                        m_height_fitnessUnit = FitnessUnit.Imperial;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("unit-weight")))
                {
                    String unit = root.getChild("fitnessInfo").getChildText("unit-weight");
                    if ("metric".equalsIgnoreCase(unit))
                        m_weight_fitnessUnit = FitnessUnit.Metric;
                    else if ("imperial".equalsIgnoreCase(unit))
                        m_weight_fitnessUnit = FitnessUnit.Imperial;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("weight")))
                    m_weight = Float.valueOf(root.getChild("fitnessInfo").getChildText("weight")).floatValue();
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("height")))
                    m_height = Float.valueOf(root.getChild("fitnessInfo").getChildText("height")).floatValue();
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("time-zone")))
                {
                    m_timezone = root.getChild("fitnessInfo").getChildText("time-zone");
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("push-notifications")))
                {
                    int iPushNotificationSetting = Integer.valueOf(root.getChild("fitnessInfo")
                            .getChildText("push-notifications")).intValue();
                    // Only the integer 1 turns the flag on; any other integer turns it off, and
                    // non-numeric text is logged with the flag left unchanged.
                    m_pushNotifications = iPushNotificationSetting == 1 ? true : false;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("automatic-time-zone")))
                {
                    int iAutoTimeZoneSetting = Integer.valueOf(root.getChild("fitnessInfo")
                            .getChildText("automatic-time-zone")).intValue();
                    m_autoTimezone = iAutoTimeZoneSetting == 1 ? true : false;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("fitnessInfo") != null)
            {
                if (!TextUtils.isEmpty(root.getChild("fitnessInfo").getChildText("automatic-location")))
                {
                    int iAutoLocationSetting = Integer.valueOf(root.getChild("fitnessInfo")
                            .getChildText("automatic-location")).intValue();
                    m_autoLocation = iAutoLocationSetting == 1 ? true : false;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (!TextUtils.isEmpty(root.getChildText("Language")))
            {
                String lang = root.getChildText("Language");
                // Codes are compared ignoring case; any code not listed here leaves the language
                // unchanged.
                if (lang.equalsIgnoreCase("de"))
                {
                    SetLanguage(Language.German);
                }
                else if (lang.equalsIgnoreCase("en"))
                {
                    SetLanguage(Language.English);
                }
                else if (lang.equalsIgnoreCase("es"))
                {
                    SetLanguage(Language.Spanish);
                }
                else if (lang.equalsIgnoreCase("fr"))
                {
                    SetLanguage(Language.French);
                }
                else if (lang.equalsIgnoreCase("fr-CA"))
                {
                    SetLanguage(Language.FrenchCanadian);
                }
                else if (lang.equalsIgnoreCase("ja"))
                {
                    SetLanguage(Language.Japanese);
                }
                else if (lang.equalsIgnoreCase("kr"))
                {
                    SetLanguage(Language.Korean);
                }
                else if (lang.equalsIgnoreCase("pt-BR"))
                {
                    SetLanguage(Language.Portuguese);
                }
                else if (lang.equalsIgnoreCase("ru"))
                {
                    SetLanguage(Language.Russian);
                }
                else if (lang.equalsIgnoreCase("zh-CN"))
                {
                    SetLanguage(Language.ChineseSimplified);
                }
                else if (lang.equalsIgnoreCase("zh-TW"))
                {
                    SetLanguage(Language.ChineseTraditional);
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            // Unlike the fields above, this is assigned whenever the element exists, so an empty
            // Locale element stores empty text and HasLocale then reports false.
            if (root.getChild("Locale") != null)
                m_locale = root.getChildText("Locale");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            // Assigned whenever the element exists, even with empty text, and then reset to null
            // if the link contains ".gif".
            if (root.getChild("Avatar") != null)
            {
                m_avatarurl = root.getChildText("Avatar");
                if (m_avatarurl != null && m_avatarurl.toLowerCase().contains(".gif"))
                    m_avatarurl = null;
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            // Assigned whenever the element exists, empty or not.
            if (root.getChild("AboutMe") != null)
                m_aboutme = root.getChildText("AboutMe");
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

        try
        {
            // The login lists are not cleared first, so parsing the same XML twice lists each
            // login twice.
            if (root.getChild("login") != null)
            {
                if (root.getChild("login").getChild("emails") != null)
                {
                    for (Element e : root.getChild("login").getChild("emails").getChildren("email"))
                    {
                        // Each email has its own try, so one bad entry is logged and dropped while
                        // the rest are still added.
                        try
                        {
                            String emailaddr = e.getChildText("address");
                            boolean verified = "verified".equalsIgnoreCase(e.getChildText("status"));
                            boolean primary = "1".equalsIgnoreCase(e.getChildText("primary"));
                            // A missing or non-numeric create-ts makes parseLong throw, which
                            // drops this email entirely.
                            long createTs = Long.parseLong(e.getChildText("create-ts"));
                            boolean currentLogin = "1".equalsIgnoreCase(e.getChildText("current-login"));
                            // Goes through AddEmailLogin, so the earliest creation timestamp ends
                            // up at index 0.
                            AddEmailLogin(emailaddr, verified, primary, createTs, currentLogin);
                        }
                        catch (Exception e1)
                        {
                            Log.e("exceptionCaught","exception:"+e1.getMessage());
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            if (root.getChild("login") != null)
            {
                if (root.getChild("login").getChild("phones") != null)
                {
                    for (Element p : root.getChild("login").getChild("phones").getChildren("phone"))
                    {
                        try
                        {
                            String phoneNumber = p.getChildText("number");
                            boolean verified = "verified".equalsIgnoreCase(p.getChildText("status"));
                            // A phone with no number child is still added, with a null number.
                            AddPhoneLogin(phoneNumber, verified);
                        }
                        catch (Exception e1)
                        {
                            Log.e("exceptionCaught","exception:"+e1.getMessage());
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
        try
        {
            // Any one of the three parts is enough to build a date; parts that are absent stay 0
            // and are resolved by the calendar below.
            int birthyear = 0, birthmonth = 0, birthday = 0;
            boolean hasDate = false;
            if (!TextUtils.isEmpty(root.getChildText("BirthYear")))
            {
                birthyear = Integer.parseInt(root.getChildText("BirthYear"));
                hasDate = true;
            }
            if (!TextUtils.isEmpty(root.getChildText("BirthMonth")))
            {
                // For example, "5" becomes 4, which GregorianCalendar reads as the fifth month.
                birthmonth = Integer.parseInt(root.getChildText("BirthMonth")) - 1;
                hasDate = true;
            }
            if (!TextUtils.isEmpty(root.getChildText("BirthDay")))
            {
                birthday = Integer.parseInt(root.getChildText("BirthDay"));
                hasDate = true;
            }
            if (hasDate)
            {
                // The profile's month is one-based and was made zero-based above, as
                // GregorianCalendar's are. The calendar is lenient, so 0 values roll back: year
                // 1990 with no month and no day becomes 31 December 1989.
                GregorianCalendar dt = new GregorianCalendar(birthyear, birthmonth, birthday);
                // A non-numeric part throws before this line, which is logged and leaves the old
                // birthdate in place.
                m_birthdate = dt.getTime();
            }
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }
    }

    public void SetRazerId(String razerId) throws RazerArgumentException
    {
        // Null and empty text clear the field; other values must be 5 to 24 characters long, so 4
        // characters throw and 24 pass.
        if (TextUtils.isEmpty(razerId))
        {
            m_razerId = null;
            return;
        }
        else if (razerId.length() < 5 || razerId.length() > 24)
        {
            throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
        }
        m_razerId = razerId;
    }

    public void SetTimezone(String timezone)
    {
        m_timezone = timezone;
    }

    public void SetWeight(float weight) throws RazerArgumentException
    {
        // Only negative values are rejected; zero is stored and reads as no weight.
        if (weight < 0)
            throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
        m_weight = weight;
    }

    public void SetWeightFitnessUnit(FitnessUnit unit)
    {
        m_weight_fitnessUnit = unit;
    }

    /**
     * Only index 0 is kept minimal; the rest stay in arrival order. Adding timestamps 50, 30, 40
     * gives [50], then [30, 50], then [30, 50, 40].
     */
    public void AddEmailLogin(String emailaddr, boolean verified, boolean primary, long createTs, boolean currentLogin)
    {
        if (m_emailLogins.size() == 0)
        {
            m_emailLogins.add(new LoginData(emailaddr, verified, primary, createTs, currentLogin));
        }
        else
        {
            try
            {
                // An entry earlier than the current first one moves to the front; equal or later
                // timestamps are appended at the end.
                if (createTs < m_emailLogins.get(0).createdTS)
                    m_emailLogins.add(0, new LoginData(emailaddr, verified, primary, createTs, currentLogin));
                else
                    m_emailLogins.add(new LoginData(emailaddr, verified, primary, createTs, currentLogin));
            }
            catch (Exception ex)
            {
                // Any failure while comparing falls back to a plain append, so the entry is never
                // lost.
                m_emailLogins.add(new LoginData(emailaddr, verified, primary, createTs, currentLogin));
            }
        }
    }

    public void AddPhoneLogin(String phonenumber, boolean verified)
    {
        // Uses the two-argument LoginData constructor, so phones carry no primary, timestamp or
        // current-login data.
        m_phoneLogins.add(new LoginData(phonenumber, verified));
    }


    /**
     * Works like GetRazerId: while mUUID is null it parses the raw XML for the User's ID text, and
     * any failure yields null, which is retried on the next call.
     */
    public String getUUID() {
        String t_value = null;
        if (mUUID == null)
        {
            SAXBuilder builder = newSafeBuilder();
            try
            {
                Document doc = builder.build(new StringReader(m_rawUserDataXml));
                Element root = doc.getRootElement();
                t_value = root.getChild("User").getChild("ID").getText();
            }
            catch (Exception e) {
            }
            mUUID = t_value;
        }
        return mUUID;
    }

    public Long getRegisteredDated() {
        return mRegisteredDated;
    }

    public void setUUid(String uuid) {
        mUUID = uuid;
    }

    public void setRegisteredDated(Long registerDate) {
        mRegisteredDated = registerDate;
    }

    /**
     * Same result as GetPrimaryEmail, since it only delegates to it.
     */
    public LoginData getFirstPrimaryEmail() {

        return GetPrimaryEmail();
    }

    /**
     * Returns the first Primary entry not marked as the current login, whether or not it is
     * verified; null when every primary entry is the current login or none is primary.
     */
    public LoginData getSecondPrimaryEmail() {
        LoginData primary_email = null;
        for (LoginData e : m_emailLogins)
        {
            if (e.Primary)
            {
                if (!e.currentLogin) {
                    primary_email = e;
                    return primary_email;
                }
            }
        }
        return null;
    }
}
