/*
 * Table of markets the app serves, plus a DEFAULT fallback. Each constant bundles a name string
 * resource, a two-letter code, an ISO 4217 currency code, a phone prefix, seven web links, a
 * support email and a flag drawable, in constructor order. Code lookups go through fromIso, which
 * never throws and falls back to DEFAULT, and through isSupported, which is true for every
 * constant name but DEFAULT. getSupportedCountries gives the pick list, which leaves out UK and
 * DEFAULT.
 */
package com.app.tgtg.model;

import com.app.tgtg.R;

public enum Country {

    /**
     * Arguments follow the constructor: name resource, code, currency, phone prefix, then the
     * contact, business contact, business sign-up, terms, privacy, store suggestion and blog
     * links, then the support email and flag drawable.
     */
    DK(
            R.string.txt_denmark,
            "DK",
            "DKK",
            45,
            "https://foodbags-dk.example/app/contact",
            "https://foodbags-dk.example/app/business",
            "https://foodbags-dk.example/app/business-sign-up",
            "https://foodbags-dk.example/app/terms-and-conditions",
            "http://foodbags-dk.example/app/privacy-policy",
            "https://foodbags-dk.example/app/business-suggestion",
            "https://www.foodbags-dk.example/app/blog",
            "info@foodbags-dk.example",
            R.drawable.dk_bag
    ),

    FR(
            R.string.txt_france,
            "FR",
            "EUR",
            33,
            "https://foodbags-fr.example/app/contact",
            "https://foodbags-fr.example/app/business",
            "https://foodbags-fr.example/app/business-sign-up",
            "https://foodbags-fr.example/app/terms-and-conditions",
            "http://foodbags-fr.example/app/privacy-policy",
            "https://foodbags-fr.example/app/business-suggestion",
            "https://www.foodbags-fr.example/app/blog",
            "hello@foodbags-dk.example",
            R.drawable.fr_bag
    ),

    DE(
            R.string.txt_germany,
            "DE",
            "EUR",
            49,
            "https://foodbags-de.example/app/contact",
            "https://foodbags-de.example/app/business",
            "https://foodbags-de.example/app/business-sign-up",
            "https://foodbags-de.example/app/terms-and-conditions",
            "http://foodbags-de.example/app/privacy-policy",
            "https://foodbags-de.example/app/business-suggestion",
            "https://www.foodbags-de.example/app/blog",
            "info@foodbags-de.example",
            R.drawable.de_bag
    ),

    NO(
            R.string.txt_norway,
            "NO",
            "NOK",
            47,
            "https://foodbags-no.example/app/contact",
            "https://foodbags-no.example/app/business",
            "https://foodbags-no.example/app/business-sign-up",
            "https://foodbags-no.example/app/terms-and-conditions",
            "http://foodbags-no.example/app/privacy-policy",
            "https://foodbags-no.example/app/business-suggestion",
            "https://www.foodbags-no.example/app/blog",
            "info@foodbags-no.example",
            R.drawable.no_bag
    ),

    CH(
            R.string.txt_switzerland,
            "CH",
            "CHF",
            41,
            "https://foodbags-ch.example/app/contact",
            "https://foodbags-ch.example/app/business",
            "https://foodbags-ch.example/app/business-sign-up",
            "https://foodbags-ch.example/app/terms-and-conditions",
            "http://foodbags-ch.example/app/privacy-policy",
            "https://foodbags-ch.example/app/business-suggestion",
            "https://www.foodbags-ch.example/app/blog",
            "info@foodbags-ch.example",
            R.drawable.ch_bag
    ),

    GB(
            R.string.txt_united_kingdom,
            "GB",
            "GBP",
            44,
            "https://foodbags-uk.example/app/contact",
            "https://foodbags-uk.example/app/business",
            "https://foodbags-uk.example/app/business-sign-up",
            "https://foodbags-uk.example/app/terms-and-conditions",
            "http://foodbags-uk.example/app/privacy-policy",
            "https://foodbags-uk.example/app/business-suggestion",
            "https://www.foodbags-uk.example/app/blog",
            "info@foodbags-uk.example",
            R.drawable.gb_bag
    ),

    /**
     * Duplicates GB's values, iso included, so looking up "UK" through fromIso yields a constant
     * whose iso reads GB. UK is left out of supportedCountries, so the pick list holds only GB.
     */
    UK(
            R.string.txt_united_kingdom,
            "GB",
            "GBP",
            44,
            "https://foodbags-uk.example/app/contact",
            "https://foodbags-uk.example/app/business",
            "https://foodbags-uk.example/app/business-sign-up",
            "https://foodbags-uk.example/app/terms-and-conditions",
            "http://foodbags-uk.example/app/privacy-policy",
            "https://foodbags-uk.example/app/business-suggestion",
            "https://www.foodbags-uk.example/app/blog",
            "info@foodbags-uk.example",
            R.drawable.gb_bag

    ),

    NL(
            R.string.txt_nederlands,
            "NL",
            "EUR",
            31,
            "https://foodbags-nl.example/app/contact",
            "https://foodbags-nl.example/app/business",
            "https://foodbags-nl.example/app/business-sign-up",
            "https://foodbags-nl.example/app/terms-and-conditions",
            "http://foodbags-nl.example/app/privacy-policy",
            "https://foodbags-nl.example/app/business-suggestion",
            "https://www.foodbags-nl.example/app/blog",
            "info@foodbags-nl.example",
            R.drawable.nl_bag
    ),

    BE(
            R.string.txt_belgium,
            "BE",
            "EUR",
            32,
            "https://foodbags-be.example/app/contact",
            "https://foodbags-be.example/app/business",
            "https://foodbags-be.example/app/business-sign-up",
            "https://foodbags-be.example/app/terms-and-conditions",
            "http://foodbags-be.example/app/privacy-policy",
            "https://foodbags-be.example/app/business-suggestion",
            "https://www.foodbags-be.example/app/blog",
            "info@foodbags-be.example",
            R.drawable.be_bag
    ),

    ES(
            R.string.txt_spain,
            "ES",
            "EUR",
            34,
            "https://foodbags-es.example/app/contact",
            "https://foodbags-es.example/app/business",
            "https://foodbags-es.example/app/business-sign-up",
            "https://foodbags-es.example/app/terms-and-conditions",
            "http://foodbags-es.example/app/privacy-policy",
            "https://foodbags-es.example/app/business-suggestion",
            "https://www.foodbags-es.example/app/blog",
            "info@foodbags-es.example",
            R.drawable.es_bag
    ),

    /**
     * Fallback returned by fromIso for null, empty or unknown codes; isSupported rejects it and
     * the pick list leaves it out.
     */
    DEFAULT(
            R.string.txt_country,
            "",
            "EUR",
            45,
            "https://foodbags.example/app/contact",
            "https://foodbags.example/app/business",
            "https://foodbags.example/app/business-sign-up",
            "https://foodbags.example/app/terms-and-conditions",
            "http://foodbags.example/app/privacy-policy",
            "https://foodbags.example/app/business-suggestion",
            "https://foodbags.example/app/blog",
            "info@foodbags.example",
            R.drawable.default_bag
    );

    /**
     * Pick list in display order: every constant except UK and DEFAULT.
     */
    private static Country[] supportedCountries = {
            Country.DK,
            Country.FR,
            Country.DE,
            Country.NO,
            Country.CH,
            Country.GB,
            Country.NL,
            Country.BE,
            Country.ES

    };

    /**
     * Fields are public and read directly by callers, for example iso, privacyUrl and termsUrl in
     * the signup model.
     */
    public int nameResId;
    public String iso;
    public String currency;
    public int phonePrefix;
    public String contactUrl;
    public String businessContactUrl;
    public String businessSignupUrl;
    public String termsUrl;
    public String privacyUrl;
    public String suggestedStoreUrl;
    public String blogUrl;
    public String supportEmail;
    public int flagResId;

    /**
     * Takes the thirteen values in the same order as the fields and assigns each unchanged.
     */
    Country(
            int nameResId,
            String iso,
            String currency,
            int phonePrefix,
            String contactUrl,
            String businessContactUrl,
            String businessSignupUrl,
            String termsUrl,
            String privacyUrl,
            String suggestedStoreUrl,
            String blogUrl,
            String supportEmail,
            int flagResId
    ){
        this.nameResId = nameResId;
        this.iso = iso;
        this.currency = currency;
        this.phonePrefix = phonePrefix;
        this.contactUrl = contactUrl;
        this.businessContactUrl = businessContactUrl;
        this.businessSignupUrl = businessSignupUrl;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
        this.suggestedStoreUrl = suggestedStoreUrl;
        this.blogUrl = blogUrl;
        this.supportEmail = supportEmail;
        this.flagResId = flagResId;
    }

    /**
     * Tells whether a code names a market constant. It matches constant names case-insensitively,
     * not the iso field: "dk" and "Uk" return true even though UK is missing from
     * getSupportedCountries, "default" returns false, and an unknown code such as "US" makes
     * valueOf throw, which is caught and returns false.
     */
    public static boolean isSupported(String iso){
        // toUpperCase would throw NullPointerException on null, which the catch below does not
        // cover, so null is rejected first.
        if(iso == null || iso.isEmpty()){
            return false;
        }
        try {
            Country country = Country.valueOf(iso.toUpperCase());
            // DEFAULT is a real constant, so valueOf("DEFAULT") succeeds; this check is what keeps
            // the fallback from counting as supported.
            if (country != Country.DEFAULT) {
                return true;
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Resolves a code to a constant without throwing: null, empty or unknown codes all give
     * DEFAULT. Matching is by constant name, case-insensitively, so "fr" gives FR and "uk" gives
     * UK, whose iso field is GB.
     */
    public static Country fromIso(String iso) {
        if(iso == null || iso.isEmpty()) {
            return DEFAULT;
        }

        try {
            return Country.valueOf(iso.toUpperCase());
        } catch (IllegalArgumentException e) {
            return DEFAULT;
        }
    }

    /**
     * Returns the shared array itself, not a copy, so every caller sees the same nine entries.
     */
    public static Country[] getSupportedCountries() {
        return supportedCountries;
    }

    /**
     * Prints the name resource id as a number, not the resolved text, and leaves out flagResId.
     */
    @Override
    public String toString() {
        return "Country{" +
                "name='" + nameResId + '\'' +
                ", iso='" + iso + '\'' +
                ", currency='" + currency + '\'' +
                ", phonePreFix=" + phonePrefix +
                ", contactUrl='" + contactUrl + '\'' +
                ", businessContactUrl='" + businessContactUrl + '\'' +
                ", businessSignupUrl='" + businessSignupUrl + '\'' +
                ", termsAndConditionsUrl='" + termsUrl + '\'' +
                ", privacyPolicyUrl='" + privacyUrl + '\'' +
                ", suggestedStoreUrl='" + suggestedStoreUrl + '\'' +
                ", blogUrl='" + blogUrl + '\'' +
                ", supportEmail='" + supportEmail + '\'' +
                '}';
    }
}
