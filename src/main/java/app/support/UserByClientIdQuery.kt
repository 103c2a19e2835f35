/*
 * Maps one user row from SQLite into a UserEntity. The statement is prepared and bound, every
 * column index is resolved by name, and then at most one row is stepped and read. Plain columns
 * are read directly, nullable ones are checked with isNull first, and integer flags become
 * booleans. Text columns holding structured values go through the converters of the UserMapper
 * passed in. The statement is closed on every path, whether the query returns a row, returns none
 * or throws, while the connection stays open for the caller.
 */
package app.support

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.UserEntity
import com.belriria.student.model.billing.PromotionCodeResult
import com.belriria.student.model.user.AbInfo
import com.belriria.student.model.user.LevelNameDetails
import com.belriria.student.model.user.SubscriptionState
import com.belriria.student.model.user.UserLevel
import com.belriria.student.model.user.UserVariables

/** Reads the single user row with the given client id, or null when there is none. */
class UserByClientIdQuery(
    private val clientId: Long,
    private val dao: UserMapper,
) : Function1<SQLiteConnection, UserEntity?> {
    /**
     * Uses the connection passed in and never closes it; only the statement prepared here is owned
     * and closed by this method.
     */
    override fun invoke(connection: SQLiteConnection): UserEntity? {
        // SELECT * returns every column; the name lookups below, not positions, decide which value
        // lands in which field, so adding table columns does not shift any read.
        val _stmt = connection.prepare("SELECT * FROM user where clientId = ?")
        try {
            // Index 1 is the single placeholder; SQLite parameter indexes start at 1.
            _stmt.bindLong(1, clientId)
            // getColumnIndexOrThrow throws if a named column is absent, so a schema lacking any of
            // these fields fails here, before any row is read.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfClientId = getColumnIndexOrThrow(_stmt, "clientId")
            val _columnIndexOfInvitationCode = getColumnIndexOrThrow(_stmt, "invitationCode")
            val _columnIndexOfTargetLanguageCode = getColumnIndexOrThrow(_stmt, "targetLanguageCode")
            val _columnIndexOfSourceLanguageCode = getColumnIndexOrThrow(_stmt, "sourceLanguageCode")
            val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
            val _columnIndexOfRegistrationDate = getColumnIndexOrThrow(_stmt, "registrationDate")
            val _columnIndexOfAppleId = getColumnIndexOrThrow(_stmt, "appleId")
            val _columnIndexOfGoogleId = getColumnIndexOrThrow(_stmt, "googleId")
            val _columnIndexOfFacebookId = getColumnIndexOrThrow(_stmt, "facebookId")
            val _columnIndexOfToken = getColumnIndexOrThrow(_stmt, "token")
            val _columnIndexOfIsRegistered = getColumnIndexOrThrow(_stmt, "isRegistered")
            val _columnIndexOfTocAccepted = getColumnIndexOrThrow(_stmt, "tocAccepted")
            val _columnIndexOfPpAccepted = getColumnIndexOrThrow(_stmt, "ppAccepted")
            val _columnIndexOfIsMarketingConsentAccepted =
                getColumnIndexOrThrow(_stmt, "isMarketingConsentAccepted")
            val _columnIndexOfIsAnalyticalConsentAccepted =
                getColumnIndexOrThrow(_stmt, "isAnalyticalConsentAccepted")
            val _columnIndexOfUserLevel = getColumnIndexOrThrow(_stmt, "userLevel")
            val _columnIndexOfIsDktMember = getColumnIndexOrThrow(_stmt, "isDktMember")
            val _columnIndexOfIsPublicAdministrationMember =
                getColumnIndexOrThrow(_stmt, "isPublicAdministrationMember")
            val _columnIndexOfOnboardingLessonId = getColumnIndexOrThrow(_stmt, "onboardingLessonId")
            val _columnIndexOfProfileImageUri = getColumnIndexOrThrow(_stmt, "profileImageUri")
            val _columnIndexOfIsClassroomMember = getColumnIndexOrThrow(_stmt, "isClassroomMember")
            val _columnIndexOfIsNeptunMember = getColumnIndexOrThrow(_stmt, "isNeptunMember")
            val _columnIndexOfIsOrganizationMember = getColumnIndexOrThrow(_stmt, "isOrganizationMember")
            val _columnIndexOfFullName = getColumnIndexOrThrow(_stmt, "fullName")
            val _columnIndexOfIsPro = getColumnIndexOrThrow(_stmt, "isPro")
            val _columnIndexOfIsNeedToShowChangeName =
                getColumnIndexOrThrow(_stmt, "isNeedToShowChangeName")
            val _columnIndexOfLevel = getColumnIndexOrThrow(_stmt, "level")
            val _columnIndexOfCurrentLevel = getColumnIndexOrThrow(_stmt, "currentLevel")
            val _columnIndexOfCurrentLevelNameDetails =
                getColumnIndexOrThrow(_stmt, "currentLevelNameDetails")
            val _columnIndexOfSubscriptionState = getColumnIndexOrThrow(_stmt, "subscriptionState")
            val _columnIndexOfPromotionCode = getColumnIndexOrThrow(_stmt, "promotionCode")
            val _columnIndexOfAbInfo = getColumnIndexOrThrow(_stmt, "abInfo")
            val _columnIndexOfUserVariables = getColumnIndexOrThrow(_stmt, "userVariables")
            // Declared as val without a value; each branch of the if below assigns it exactly
            // once, as Kotlin requires before the return.
            val _result: UserEntity?
            if (_stmt.step()) {
                val _tmpId: Long
                // id and clientId are non-null Longs read straight from the row.
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpClientId: Long
                _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
                val _tmpInvitationCode: String
                // Read without an isNull check, as the non-null String type requires; the nullable
                // text columns below test isNull first.
                _tmpInvitationCode = _stmt.getText(_columnIndexOfInvitationCode)
                val _tmpTargetLanguageCode: String?
                if (_stmt.isNull(_columnIndexOfTargetLanguageCode)) {
                    _tmpTargetLanguageCode = null
                } else {
                    _tmpTargetLanguageCode = _stmt.getText(_columnIndexOfTargetLanguageCode)
                }
                val _tmpSourceLanguageCode: String?
                if (_stmt.isNull(_columnIndexOfSourceLanguageCode)) {
                    _tmpSourceLanguageCode = null
                } else {
                    _tmpSourceLanguageCode = _stmt.getText(_columnIndexOfSourceLanguageCode)
                }
                val _tmpEmail: String?
                if (_stmt.isNull(_columnIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = _stmt.getText(_columnIndexOfEmail)
                }
                val _tmpRegistrationDate: String?
                if (_stmt.isNull(_columnIndexOfRegistrationDate)) {
                    _tmpRegistrationDate = null
                } else {
                    _tmpRegistrationDate = _stmt.getText(_columnIndexOfRegistrationDate)
                }
                val _tmpAppleId: String?
                if (_stmt.isNull(_columnIndexOfAppleId)) {
                    _tmpAppleId = null
                } else {
                    _tmpAppleId = _stmt.getText(_columnIndexOfAppleId)
                }
                val _tmpGoogleId: String?
                if (_stmt.isNull(_columnIndexOfGoogleId)) {
                    _tmpGoogleId = null
                } else {
                    _tmpGoogleId = _stmt.getText(_columnIndexOfGoogleId)
                }
                val _tmpFacebookId: String?
                if (_stmt.isNull(_columnIndexOfFacebookId)) {
                    _tmpFacebookId = null
                } else {
                    _tmpFacebookId = _stmt.getText(_columnIndexOfFacebookId)
                }
                val _tmpToken: String?
                if (_stmt.isNull(_columnIndexOfToken)) {
                    _tmpToken = null
                } else {
                    _tmpToken = _stmt.getText(_columnIndexOfToken)
                }
                val _tmpIsRegistered: Boolean
                // Flags are stored as integers; any nonzero value counts as true, so 0 gives false
                // while 1 or 2 give true.
                _tmpIsRegistered = _stmt.getLong(_columnIndexOfIsRegistered).toInt() != 0
                val _tmpTocAccepted: Boolean
                _tmpTocAccepted = _stmt.getLong(_columnIndexOfTocAccepted).toInt() != 0
                val _tmpPpAccepted: Boolean
                _tmpPpAccepted = _stmt.getLong(_columnIndexOfPpAccepted).toInt() != 0
                val _tmpIsMarketingConsentAccepted: Boolean
                _tmpIsMarketingConsentAccepted =
                    _stmt.getLong(_columnIndexOfIsMarketingConsentAccepted).toInt() != 0
                val _tmpIsAnalyticalConsentAccepted: Boolean
                _tmpIsAnalyticalConsentAccepted =
                    _stmt.getLong(_columnIndexOfIsAnalyticalConsentAccepted).toInt() != 0
                val _tmpUserLevel: Int?
                if (_stmt.isNull(_columnIndexOfUserLevel)) {
                    _tmpUserLevel = null
                } else {
                    // Example: a stored 3 yields 3, while a NULL column yields null without the
                    // value being read.
                    _tmpUserLevel = _stmt.getLong(_columnIndexOfUserLevel).toInt()
                }
                val _tmpIsDktMember: Boolean
                _tmpIsDktMember = _stmt.getLong(_columnIndexOfIsDktMember).toInt() != 0
                val _tmpIsPublicAdministrationMember: Boolean
                _tmpIsPublicAdministrationMember =
                    _stmt.getLong(_columnIndexOfIsPublicAdministrationMember).toInt() != 0
                val _tmpOnboardingLessonId: Long?
                if (_stmt.isNull(_columnIndexOfOnboardingLessonId)) {
                    _tmpOnboardingLessonId = null
                } else {
                    // onboardingLessonId keeps its full Long width, unlike userLevel and
                    // currentLevel, which are narrowed to Int.
                    _tmpOnboardingLessonId = _stmt.getLong(_columnIndexOfOnboardingLessonId)
                }
                val _tmpProfileImageUri: String
                // profileImageUri, like fullName, is read as non-null text without an isNull
                // check.
                _tmpProfileImageUri = _stmt.getText(_columnIndexOfProfileImageUri)
                val _tmpIsClassroomMember: Boolean
                _tmpIsClassroomMember = _stmt.getLong(_columnIndexOfIsClassroomMember).toInt() != 0
                val _tmpIsNeptunMember: Boolean
                _tmpIsNeptunMember = _stmt.getLong(_columnIndexOfIsNeptunMember).toInt() != 0
                val _tmpIsOrganizationMember: Boolean
                _tmpIsOrganizationMember = _stmt.getLong(_columnIndexOfIsOrganizationMember).toInt() != 0
                val _tmpFullName: String
                _tmpFullName = _stmt.getText(_columnIndexOfFullName)
                val _tmpIsPro: Boolean
                _tmpIsPro = _stmt.getLong(_columnIndexOfIsPro).toInt() != 0
                val _tmpIsNeedToShowChangeName: Boolean
                _tmpIsNeedToShowChangeName =
                    _stmt.getLong(_columnIndexOfIsNeedToShowChangeName).toInt() != 0
                val _tmp: String
                // level is stored as text and turned into a UserLevel by the mapper's converters;
                // the declared UserLevel? type lets the converter return null even for text that
                // is present.
                _tmp = _stmt.getText(_columnIndexOfLevel)
                val _tmpLevel: UserLevel?
                _tmpLevel = dao.converters.toUserLevel(_tmp)
                val _tmpCurrentLevel: Int
                // currentLevel is the column UpdateCurrentLevelQuery writes; here it is read as a
                // non-null Int.
                _tmpCurrentLevel = _stmt.getLong(_columnIndexOfCurrentLevel).toInt()
                val _tmp_1: String
                // Same two-step pattern as level: raw text first, then the converter produces the
                // structured value.
                _tmp_1 = _stmt.getText(_columnIndexOfCurrentLevelNameDetails)
                val _tmpCurrentLevelNameDetails: LevelNameDetails?
                _tmpCurrentLevelNameDetails = dao.converters.toLevelNameDetails(_tmp_1)
                val _tmp_2: String
                _tmp_2 = _stmt.getText(_columnIndexOfSubscriptionState)
                val _tmpSubscriptionState: SubscriptionState?
                _tmpSubscriptionState = dao.converters.toSubscriptionState(_tmp_2)
                val _tmp_3: String?
                if (_stmt.isNull(_columnIndexOfPromotionCode)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _stmt.getText(_columnIndexOfPromotionCode)
                }
                val _tmpPromotionCode: PromotionCodeResult?
                _tmpPromotionCode = dao.converters.toPromotionCodeResult(_tmp_3)
                val _tmp_4: String?
                if (_stmt.isNull(_columnIndexOfAbInfo)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _stmt.getText(_columnIndexOfAbInfo)
                }
                val _tmpAbInfo: AbInfo?
                _tmpAbInfo = dao.converters.toAbInfo(_tmp_4)
                val _tmp_5: String?
                if (_stmt.isNull(_columnIndexOfUserVariables)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _stmt.getText(_columnIndexOfUserVariables)
                }
                // Declared and converted in one statement, but with the same null handling as
                // abInfo above.
                val _tmpUserVariables: UserVariables? = dao.converters.toUserVariables(_tmp_5)
                // Arguments are named, so their order here need not match the order of the column
                // lookups above.
                _result = UserEntity(
                    id = _tmpId,
                    clientId = _tmpClientId,
                    invitationCode = _tmpInvitationCode,
                    targetLanguageCode = _tmpTargetLanguageCode,
                    sourceLanguageCode = _tmpSourceLanguageCode,
                    email = _tmpEmail,
                    registrationDate = _tmpRegistrationDate,
                    appleId = _tmpAppleId,
                    googleId = _tmpGoogleId,
                    facebookId = _tmpFacebookId,
                    token = _tmpToken,
                    isRegistered = _tmpIsRegistered,
                    tocAccepted = _tmpTocAccepted,
                    ppAccepted = _tmpPpAccepted,
                    isMarketingConsentAccepted = _tmpIsMarketingConsentAccepted,
                    isAnalyticalConsentAccepted = _tmpIsAnalyticalConsentAccepted,
                    userLevel = _tmpUserLevel,
                    isDktMember = _tmpIsDktMember,
                    isPublicAdministrationMember = _tmpIsPublicAdministrationMember,
                    onboardingLessonId = _tmpOnboardingLessonId,
                    profileImageUri = _tmpProfileImageUri,
                    isClassroomMember = _tmpIsClassroomMember,
                    isNeptunMember = _tmpIsNeptunMember,
                    isOrganizationMember = _tmpIsOrganizationMember,
                    fullName = _tmpFullName,
                    isPro = _tmpIsPro,
                    isNeedToShowChangeName = _tmpIsNeedToShowChangeName,
                    level = _tmpLevel,
                    currentLevel = _tmpCurrentLevel,
                    currentLevelNameDetails = _tmpCurrentLevelNameDetails,
                    subscriptionState = _tmpSubscriptionState,
                    promotionCode = _tmpPromotionCode,
                    abInfo = _tmpAbInfo,
                    userVariables = _tmpUserVariables,
                )
            } else {
                // No matching row gives null rather than an exception.
                _result = null
            }
            return _result
        } finally {
            // Closing in finally also covers a throw from a column lookup, a getter or a
            // converter.
            _stmt.close()
        }
    }
}
