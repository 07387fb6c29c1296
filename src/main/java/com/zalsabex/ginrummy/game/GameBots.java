/*
 * Builds lists of random opponents. generateBots copies the name arrays and the avatar index
 * ranges into local lists and shuffles them. For each bot it then picks a gender, draws a name and
 * an avatar from that gender's lists and removes both, so no two bots from one call share either.
 * Balance and level come from GameDynamics, keyed by the requested level. Nothing is kept between
 * calls, so each call starts from the full pools and results can repeat across calls.
 */
package com.zalsabex.ginrummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.zalsabex.ginrummy.model.BotData;
import com.zalsabex.ginrummy.model.PlayerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameBots {

    /**
     * Male name pool. Some names appear more than once, such as Bruce, Eric and Paul; generation
     * removes every copy of a drawn name, so duplicates never give two bots the same name in one
     * call, but they do make those names likelier to be drawn.
     */
    public static final String[] BOT_NAMES_MALE = {
            "Ahmet", "Antonio", "Andy", "Alfred", "Adnan", "Alpay", "Abdül", "Abram", "Abel", "Aaron",
            "Adam", "Adriel", "Ace", "Adrina", "Aiden", "Ali", "Alex", "Alexis", "Alan", "Albert", "Alonso",
            "Angel", "Archer", "Arian", "Armando", "Arnold", "Arthur", "Ashton", "Austin", "Ayden", "Aydın",
            "Ahmetcan", "Burak", "Buğra", "Berkay", "Batyr", "Booby", "Bruce", "Bilal", "Bear", "Beau",
            "Ben", "Benjamin", "Bernard", "Blake", "Bradley", "Brat", "Brandon", "Brian", "Bruce", "Bryan",
            "Can", "Cenk", "Colin", "Cabbar", "Carl", "Cabbar", "Caeser", "Cem", "Cihan",
            "Cameron", "Carlos", "Cash", "Cesar", "Cengiz", "Cedric", "Chris", "Cole", "Connon", "Conan", "Crew", "Cooper",
            "David", "Denys", "Dale", "Deniz", "Daniel", "Danilo", "Darren", "Dean", "Denis", "Desmond",
            "Dexter", "Diego", "Dimitri", "Duke", "Dustin",
            "Eric", "Eren", "Emenike", "Emre", "Ersan", "Engin",
            "Edmond", "Eli", "Elijah", "Elias", "Emanuel", "Ender", "Eric", "Eros", "Esteban", "Evan", "Eduardo",
            "Fırat", "Ferhat", "Fernando", "Fikri", "Fatih",
            "Felix", "Forest", "Fox", "Frank", "Ferdi", "Fisher", "Finn",
            "Gökhan", "Galip", "George", "Gerard", "Gian", "Gianni", "Gerard", "Gibson", "Gian", "Gilbert", "Gino", "Graham", "Grant", "Gibbs", "Glen",
            "Hasan", "Hector", "Hamza", "Hilmi", "Hamilton", "Harry", "Heath", "Henry", "Hogo", "Hunter", "Harzem",
            "İlkay", "İbrahim", "İdris", "Iker", "Itri", "Isaac", "İsa", "İsmail", "Irving",
            "Jonny", "Joseph", "James", "Jackie", "Jaden", "Jaime", "Jameson", "Jamal", "Jay", "Jacob", "Jean", "Jeff", "Jeffrey", "Jerry", "Jim", "Joan", "John", "Jonah", "Jordan", "Josue", "Julio", "Junior",
            "Kadir", "Kamil", "Kendal", "Kazım", "Kaleb", "Karl", "Kayden", "Kenneth", "Kevin", "Kaan", "Kobe", "Kruz",
            "Lebron", "Legend", "Lee", "Leo", "Lev", "Lincoln", "Lionel", "London", "Lorenzo", "Lucio", "Lyric",
            "Mustafa", "Mahmut", "Mahsun", "Marcelo", "Marcus", "Marco", "Mark", "Mars", "Mateo", "Matt", "Max", "Maximo", "Maxwell", "Michael", "Miguel", "Mohammad", "Muhammed", "Morgan",
            "Nick", "Nedim", "Nizam", "Nazmi", "Nathan", "Nicholas", "Nico", "Nixon", "Nova", "Noah", "Nolan", "Noel",
            "Onur", "Özgür", "Ömer", "Oliver", "Orlando", "Oscar", "Osman", "Omar",
            "Paul", "Pablo", "Pedro", "Peter", "Pierre", "Pedro", "Porter", "Pierce", "Peace",
            "Raul", "Roy", "Robbie", "Remzi", "Recep", "Ramses", "Rami", "Raymond", "Ricardo", "Richard", "Robert", "Romeo", "Ruben", "Ryan",
            "Serj", "Sabu", "Scott", "Salko", "Steve", "Shawn", "Sait", "Sami", "Sawyer", "Selim", "Simon", "Spencer", "Steven",
            "Thomas", "Taha", "Talha", "Taner", "Thor", "Timothy", "Titus", "Tristan", "Tyson", "Tyler",
            "Ümit", "Uriel", "Umut", "Vedat", "Victor", "Vincent", "Wayne", "Wesley", "Wilson", "Yandel", "Yavuz", "Yusuf", "Yahir", "Zack", "Zekai", "Zayne", "Zeydan",
            "Paul", "Picasso", "Gogh", "Vinci", "Dali"
    };

    /**
     * Upper bound of the male avatar indices: generation uses 1 through 76 inclusive, each at most
     * once per call.
     */
    public static final int BOT_AVATAR_MALE_SIZE = 76;

    /**
     * Female name pool, handled like the male one; repeated entries such as Rose, Sara or Emily
     * are all removed together once one is drawn.
     */
    public static final String[] BOT_NAMES_FEMALE = {
            "Anna", "Ayşe", "April", "Aadya", "Arna", "Arya", "Abbie", "Ada", "Adara", "Addie", "Adele", "Adriana", "Agatha", "Alani", "Alba", "Alex", "Alia", "Alisa", "Alice", "Alize", "Alya", "Amarie", "Amy", "Ana", "Angel", "Andrea", "Angela", "Angelica", "Annie", "Aylin", "Aria", "Ariana", "Ariel", "Ava",
            "Büşra", "Beth", "Buket", "Belma", "Bilge", "Bailey", "Bella", "Bianca", "Brianna", "Britney",
            "Cansu", "Carla", "Chris", "Cemre", "Canan", "Ceren", "Cali", "Camila", "Carmen", "Carolina", "Cassidy", "Catalina", "Cecilia", "Celine", "Charlie", "Chloe", "Clara", "Cora", "Cristina",
            "Denise", "Daenerys", "Daisy", "Daleyza", "Defne", "Damla", "Dilan", "Duygu", "Danielle", "Daphne", "Delilah", "Destiny", "Diana", "Dulce",
            "Ebru", "Ella", "Emma", "Emine", "Esin", "Esengül", "Eylem", "Eden", "Elena", "Eliana", "Eliza", "Ellie", "Elsa", "Emely", "Emery", "Emilia", "Emily", "Erin", "Eva", "Evelyn",
            "Filiz", "Fatma", "Fadime", "Fatima", "Feyza", "Ferhan", "Funda", "Farah", "Fiona", "Felicia",
            "Gonca", "Gül", "Gamze", "Gizem", "Gabriela", "Gemma", "Gülşah", "Gianna", "Giselle", "Gloria", "Grace", "Gwen", "Gökçe",
            "Helen", "Hanife", "Hilal", "Hatice", "Hailey", "Hannah", "Hazel", "Helena", "Heidi", "Hope", "Halime",
            "Ilgın", "İlayda", "Irene", "Isabel", "Isadora", "Isla", "Itzel", "Ivy", "İlke",
            "Jill", "Jayne", "Leona", "Julie",
            "Jennifer", "Julia", "Jana", "Jamie", "Jane", "Jasmin", "Jayla", "Jenna", "Jessica", "Jordan", "Joy", "Juliet", "June", "Eliza", "Lucy",
            "Kim", "Katie", "Kamile", "Kübra", "Kailey", "Kaitlyn", "Kali", "Kamila", "Karla", "Kate", "Katelyn", "Kathy", "Kayla", "Keira", "Kennedy", "Kiara",
            "Legend", "Lily", "Leyla", "Lale", "Linet", "Lara", "Lauren", "Layla", "Lütfiye", "Leila", "Leslie", "Lila", "Lilly", "Linda", "London", "Lori", "Lucia", "Luna",
            "Miranda", "Mary", "Merve", "Mine", "Madison", "Madalyn", "Muradiye", "Maggie", "Makayla", "Malia", "Margaret", "Mariana", "Marina", "Marley", "Maya", "Megan", "Mia", "Mila", "Monica", "Mya",
            "Nora", "Nichole", "Nermin", "Nilay", "Nihal", "Naomi", "Natali", "Natalia", "Nevaeh", "Nina", "Nova",
            "Özge", "Olcay", "Olga", "Olivia", "Öykü", "Özgü",
            "Paola", "Pınar", "Paris", "Pamela", "Penelope", "Piper",
            "Rose", "Rachell", "Remziye", "Reyhan", "Rımeysa", "Riva", "Reagen", "Renata", "Riley", "Robin", "Rosalie", "Rose", "Ruby", "Salko",
            "Sara", "Simge", "Sarah", "Susan", "Suzan", "Sue", "Sheila", "Şükriye", "Sherly", "Şaziye", "Saniye", "Sage", "Samantha", "Sara", "Scarlett", "Serena", "Serenay", "Shae", "Sienna", "Sofia", "Stella", "Sylvia", "Toni", "Tuğçe", "Taylor", "Teresa", "Tina", "Tessa", "Unique", "Ural", "Wilma", "Vicky", "Vera", "Willow", "Vivian",
            "Venessa", "Yeşim", "Yağmur", "Yeliz", "Yolanda", "Yasmin", "Yasemin", "Zehra", "Zahra", "Zahide", "Zelda", "Zola", "Zoe", "Zoey", "Zeynep", "Sophia", "Kaylee", "Emily"
    };

    /**
     * Upper bound of the female avatar indices, 1 through 33. Each index is used at most once per
     * call, so a call can give at most 33 female bots before this pool is empty.
     */
    public static final int BOT_AVATAR_FEMALE_SIZE = 33;

    /**
     * Generates a list of bots using the specified level.
     *
     * @param count wanted to generate.
     * @param level to generate bots.
     * @return List of generated bots.
     */
    public static List<PlayerData> generateBots(int count, int level) {
        // The count is only a capacity hint, and the list starts empty. A negative count throws
        // here because ArrayList rejects a negative capacity; zero skips the loop and returns an
        // empty list.
        List<PlayerData> bots = new ArrayList<PlayerData>(count);
        // Working copies: the loop removes entries only from these lists, so the static arrays
        // keep their full contents for every call.
        List<String> namesMale = new ArrayList<String>();
        List<String> namesFemale = new ArrayList<String>();
        List<Integer> avatarsMale = new ArrayList<Integer>();
        List<Integer> avatarsFemale = new ArrayList<Integer>();

        /* Generate Name list */
        Collections.addAll(namesMale, BOT_NAMES_MALE);
        Collections.addAll(namesFemale, BOT_NAMES_FEMALE);
        // Indices start at 1, so a male bot's avatarIndex lies in 1..76 and a female bot's in
        // 1..33.
        for (int i = 1; i <= BOT_AVATAR_MALE_SIZE; i++) {
            avatarsMale.add(i);
        }
        for (int i = 1; i <= BOT_AVATAR_FEMALE_SIZE; i++) {
            avatarsFemale.add(i);
        }
        // Order is randomized here, and each pick below also uses a random index, so a draw is
        // random either way.
        Collections.shuffle(avatarsMale);
        Collections.shuffle(avatarsFemale);
        Collections.shuffle(namesMale);
        Collections.shuffle(namesFemale);

        // Each bot gets a random gender, a unique name and avatar, a balance and a level.
        for(int i = 0; i < count; i++){
            PlayerData bot = new BotData();
            // A fresh Random per bot picks 0 or 1 with equal odds. Gender is independent for each
            // bot, so one call may yield all male or all female bots.
            int index = new Random().nextInt(2);
            switch (index){
                case 0:
                    bot.setPlayerType(PlayerData.PlayerType.BOT_MALE);
                    // MathUtils.random(int, int) includes both ends, so this covers every
                    // remaining index; the chosen gender's lists must not be empty at this point.
                    int nameIndexM = MathUtils.random(0, namesMale.size() - 1);
                    bot.setName(namesMale.get(nameIndexM));
                    // removeAll with a singleton removes by value and drops every copy of the
                    // drawn name; for example, drawing one "Bruce" removes both entries.
                    namesMale.removeAll(Collections.singleton(namesMale.get(nameIndexM)));
                    // The avatar is removed by its int position, not by value: with [7, 3, 12] and
                    // index 1, avatar 3 is assigned and the list becomes [7, 12].
                    int avatarIndexM = MathUtils.random(0, avatarsMale.size() - 1);
                    bot.setAvatarIndex(avatarsMale.get(avatarIndexM));
                    avatarsMale.remove(avatarIndexM);
                    break;
                case 1:
                    // The same steps as the male branch, using the female lists; with only 33
                    // avatars, this pool runs out before the male one.
                    bot.setPlayerType(PlayerData.PlayerType.BOT_FEMALE);
                    int nameIndexF = MathUtils.random(0, namesFemale.size() - 1);
                    bot.setName(namesFemale.get(nameIndexF));
                    namesFemale.removeAll(Collections.singleton(namesFemale.get(nameIndexF)));
                    int avatarIndexF = MathUtils.random(0, avatarsFemale.size() - 1);
                    bot.setAvatarIndex(avatarsFemale.get(avatarIndexF));
                    avatarsFemale.remove(avatarIndexF);
                    break;
            }
            // Both values are requested separately for each bot from the same level argument,
            // independent of gender, name and avatar.
            bot.setBalance(GameDynamics.randomBotGolds(level));
            bot.setLevel(GameDynamics.randomBotLevel(level));
            bots.add(bot);
        }

        /*Clear unused list. */
        namesMale.clear();
        namesFemale.clear();
        avatarsMale.clear();
        avatarsFemale.clear();

        return bots;
    }
}
